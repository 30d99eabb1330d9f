package com.duowan.mobile.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Holds the OnMessage annotation by which handlers of this name mark their methods (see MessageHandler). */
public final class MessageHandlers {

    /** Marks a method that receives MessageDispatcher's messages with this id. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface OnMessage {
        int message();
    }

    private MessageHandlers() {
    }
}
