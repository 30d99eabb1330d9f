// Stand-in for the mobile framework's message handler (com.yy.mobile.MessageHandler): a Handler whose
// messages go, on its own thread, to the methods of the subclass marked @MessageBinding with the
// message's `what`; the method gets the message's obj. A subclass that overrides handleMessage
// takes every message itself.
package com.yy.mobile;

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
        List<Method> methods = bindings(getClass()).get(msg.what);
        if (methods == null) {
            return;
        }
        for (Method m : methods) {
            Class<?>[] params = m.getParameterTypes();
            try {
                if (params.length == 0) {
                    m.invoke(this);
                } else if (msg.obj == null || params[0].isInstance(msg.obj)) {
                    m.invoke(this, msg.obj);
                }
            } catch (InvocationTargetException e) {
                Log.e("MessageHandler", "message " + msg.what + " failed in " + m.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                Log.e("MessageHandler", "message " + msg.what + ": " + e);
            }
        }
    }

    private static Map<Integer, List<Method>> bindings(Class<?> cls) {
        Map<Integer, List<Method>> map = BINDINGS.get(cls);
        if (map == null) {
            map = new HashMap<>();
            for (Class<?> c = cls; c != null && c != MessageHandler.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    MessageBinding binding = m.getAnnotation(MessageBinding.class);
                    if (binding == null || m.getParameterTypes().length > 1) {
                        continue;
                    }
                    m.setAccessible(true);
                    List<Method> list = map.get(binding.message());
                    if (list == null) {
                        list = new ArrayList<>();
                        map.put(binding.message(), list);
                    }
                    list.add(m);
                }
            }
            BINDINGS.put(cls, map);
        }
        return map;
    }
}
