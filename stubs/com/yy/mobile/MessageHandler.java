// Stand-in for the mobile framework's message handler (com.yy.mobile.MessageHandler): a Handler whose
// messages go, on its own thread, to the methods of the subclass marked @MessageBinding with the
// message's `what` (or with any method annotation whose int message() is that id); the method gets
// the message's obj, or its items when obj is an array of as many arguments that fit its parameters
// (a method they don't fit is left out). A subclass that
// overrides handleMessage takes every message itself.
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.annotation.Annotation;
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

public class MessageHandler extends Handler {

    /** Marks a method that receives the messages with this id. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageBinding {
        int message();
    }

    private static final Map<Class<?>, Map<Integer, List<Method>>> BINDINGS = new ConcurrentHashMap<>();

    /** With no looper the handler runs on the main thread. */
    public MessageHandler(Looper looper) {
        super(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        dispatch(this, msg);
    }

    /** Hands msg to target's methods bound to its id (used by the older framework's handlers too). */
    public static void dispatch(Object target, Message msg) {
        List<Method> methods = bindings(target.getClass()).get(msg.what);
        if (methods == null) {
            return;
        }
        for (Method m : methods) {
            Object[] args = arguments(msg.obj, m.getParameterTypes());
            try {
                if (args != null) {
                    m.invoke(target, args);
                }
            } catch (InvocationTargetException e) {
                Log.e("MessageHandler", "message " + msg.what + " failed in " + m.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                Log.e("MessageHandler", "message " + msg.what + ": " + e);
            } catch (IllegalArgumentException e) {
                // Arguments that don't fit this method's parameters: the message is another method's.
            }
        }
    }

    private static Object[] arguments(Object obj, Class<?>[] params) {
        if (params.length == 0) {
            return new Object[0];
        }
        if (params.length == 1 && (obj == null || params[0].isInstance(obj))) {
            return new Object[]{obj};
        }
        if (obj instanceof Object[] && ((Object[]) obj).length == params.length) {
            return (Object[]) obj;
        }
        return null;
    }

    /** The id of MessageBinding, or of another annotation's int message(); -1 for none. */
    private static int messageId(Method m) {
        for (Annotation a : m.getAnnotations()) {
            try {
                Object id = a.annotationType().getMethod("message").invoke(a);
                if (id instanceof Integer) {
                    return (Integer) id;
                }
            } catch (ReflectiveOperationException ignored) {
                // not a message annotation
            }
        }
        return -1;
    }

    private static Map<Integer, List<Method>> bindings(Class<?> cls) {
        Map<Integer, List<Method>> map = BINDINGS.get(cls);
        if (map == null) {
            map = new HashMap<>();
            for (Class<?> c = cls; c != null && c != MessageHandler.class && c != Handler.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    int id = messageId(m);
                    if (id < 0) {
                        continue;
                    }
                    m.setAccessible(true);
                    List<Method> list = map.get(id);
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(id, list);
                    }
                    list.add(m);
                }
            }
            BINDINGS.put(cls, map);
        }
        return map;
    }
}
