package com.yy.androidlib.util.notification;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observers of the older screens' callbacks: getObserver(X.class) gives an X whose calls reach
 * every added observer that implements X.
 */
public enum NotificationCenter {
    INSTANCE;

    private final CopyOnWriteArrayList<Object> observers = new CopyOnWriteArrayList<>();
    /** One proxy per callback type: it holds no state (it reads the observers at each call). */
    private final Map<Class<?>, Object> proxies = new ConcurrentHashMap<>();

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
        return (T) proxies.computeIfAbsent(callback, this::newProxy);
    }

    private Object newProxy(final Class<?> callback) {
        return Proxy.newProxyInstance(callback.getClassLoader(), new Class<?>[]{callback},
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
