package com.yy.a.appmodel.notification;

import com.yy.androidlib.util.notification.NotificationCenter;

/**
 * The older models' callbacks: getCallback(X.class) gives an X whose calls reach every observer of
 * X added to the NotificationCenter (the screens add themselves there).
 */
public enum CallbackRegistry {
    INSTANCE;

    public <T> T getCallback(Class<T> type) {
        return NotificationCenter.INSTANCE.getObserver(type);
    }
}
