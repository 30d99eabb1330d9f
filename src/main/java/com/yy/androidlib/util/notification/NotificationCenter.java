package com.yy.androidlib.util.notification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of the older screens' callbacks: getObserver(X.class) gives an X whose calls reach
 * every added observer that implements X.
 */
public enum NotificationCenter {
    INSTANCE;

    private final CopyOnWriteArrayList<Object> observers = new CopyOnWriteArrayList<>();

    public void addObserver(Object observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObserver(final Class<T> callback) {
        return (T) Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[]{callback},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    for (Object o : observers) {
                        if (callback.isInstance(o)) {
                            try {
                                method.invoke(o, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    }
                    return null;
                });
    }
}
