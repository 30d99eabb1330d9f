package com.im.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the IM SDK's callback handlers. A callback is marked with @MessageId (the SDK's
 * declarations) or @OnMessage (the app's handlers); a message whose what is that id runs the
 * callback on this handler's looper, with the message's Object[] as its arguments. Callbacks whose
 * parameter count doesn't match the arguments are skipped.
 */
public abstract class ImHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageId {
        int value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface OnMessage {
        int id();
    }

    private static final Map<Class<?>, Map<Integer, List<Method>>> CALLBACKS = new ConcurrentHashMap<>();

    /**
     * A null looper means the main looper.
     */
    protected ImHandler(Looper looper) {
        super(looper != null ? looper : Looper.getMainLooper());
    }

    public boolean canHandleMessage(int messageId) {
        return callbacks(getClass()).containsKey(messageId);
    }

    @Override
    public void handleMessage(Message msg) {
        List<Method> methods = callbacks(getClass()).get(msg.what);
        if (methods == null) {
            return;
        }
        Object[] args;
        if (msg.obj == null) {
            args = new Object[0];
        } else if (msg.obj instanceof Object[]) {
            args = (Object[]) msg.obj;
        } else {
            args = new Object[]{msg.obj};
        }
        for (Method m : methods) {
            if (m.getParameterTypes().length != args.length) {
                continue;
            }
            try {
                m.invoke(this, args);
            } catch (InvocationTargetException e) {
                Log.e("ImHandler", "message " + msg.what + " failed in " + m.getName(), e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e("ImHandler", "message " + msg.what + " to " + m.getName() + ": " + e);
            }
        }
    }

    /**
     * The ids this class handles, each with the methods that run for it: the implementations of
     * the methods marked anywhere up the class chain.
     */
    private static Map<Integer, List<Method>> callbacks(Class<?> cls) {
        Map<Integer, List<Method>> map = CALLBACKS.get(cls);
        if (map != null) {
            return map;
        }
        map = new HashMap<>();
        for (Class<?> c = cls; c != null && c != ImHandler.class; c = c.getSuperclass()) {
            for (Method declared : c.getDeclaredMethods()) {
                int id;
                MessageId messageId = declared.getAnnotation(MessageId.class);
                OnMessage onMessage = declared.getAnnotation(OnMessage.class);
                if (messageId != null) {
                    id = messageId.value();
                } else if (onMessage != null) {
                    id = onMessage.id();
                } else {
                    continue;
                }
                Method impl = implementation(cls, declared);
                if (impl == null) {
                    continue;
                }
                List<Method> list = map.get(id);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(id, list);
                }
                if (!list.contains(impl)) {
                    list.add(impl);
                }
            }
        }
        CALLBACKS.put(cls, map);
        return map;
    }

    private static Method implementation(Class<?> cls, Method declared) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(declared.getName(), declared.getParameterTypes());
                if (!java.lang.reflect.Modifier.isAbstract(m.getModifiers())) {
                    m.setAccessible(true);
                    return m;
                }
            } catch (NoSuchMethodException ignored) {
                // look further up
            }
        }
        return null;
    }
}
