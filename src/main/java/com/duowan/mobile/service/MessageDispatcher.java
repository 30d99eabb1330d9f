package com.duowan.mobile.service;

import android.os.Handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends the services' messages, with their arguments, to every registered handler.
 */
public final class MessageDispatcher {

    /** Marks a method that receives the messages with this id. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface OnMessage {
        int message();
    }

    private static final CopyOnWriteArrayList<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private MessageDispatcher() {
    }

    public static void register(Handler handler) {
        if (handler != null) {
            HANDLERS.addIfAbsent(handler);
        }
    }

    public static void unregister(Handler handler) {
        HANDLERS.remove(handler);
    }

    public static void send(int message, Object... args) {
        for (Handler h : HANDLERS) {
            h.sendMessage(h.obtainMessage(message, args));
        }
    }
}
