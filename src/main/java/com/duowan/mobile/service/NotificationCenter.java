package com.duowan.mobile.service;

import android.os.Handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifications of the models: a handler registers for a sender's class and gets, by its methods
 * marked MessageHandler, what senders of that class post.
 */
public final class NotificationCenter {

    /** Marks a method that receives the notifications with this id. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private static final Map<Class<?>, CopyOnWriteArrayList<Handler>> HANDLERS = new ConcurrentHashMap<>();

    private NotificationCenter() {
    }

    public static void register(Class<?> sender, Handler handler) {
        HANDLERS.computeIfAbsent(sender, k -> new CopyOnWriteArrayList<>()).addIfAbsent(handler);
    }

    public static void post(Object sender, int message, Object... args) {
        for (Map.Entry<Class<?>, CopyOnWriteArrayList<Handler>> e : HANDLERS.entrySet()) {
            if (e.getKey().isInstance(sender)) {
                for (Handler h : e.getValue()) {
                    h.sendMessage(h.obtainMessage(message, args));
                }
            }
        }
    }
}
