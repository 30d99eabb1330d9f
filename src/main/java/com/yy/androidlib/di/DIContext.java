package com.yy.androidlib.di;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The beans of the older screens: a module's @Bean methods add theirs (BeanCommand), and an
 * object's @InjectBean fields get the bean of their type.
 */
public class DIContext {

    private final CopyOnWriteArrayList<Object> beans = new CopyOnWriteArrayList<>();
    private final MethodCommand beanCommand = new BeanCommand();

    public void addBean(Object bean) {
        if (bean != null) {
            beans.add(bean);
        }
    }

    public <T> T getBean(Class<T> type) {
        for (Object bean : beans) {
            if (type.isInstance(bean)) {
                return type.cast(bean);
            }
        }
        return null;
    }

    /** Runs the target's @Bean methods, then fills its @InjectBean fields. */
    public void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation bean = m.getAnnotation(Bean.class);
                if (bean != null) {
                    m.setAccessible(true);
                    beanCommand.inject(this, m, bean, target);
                }
            }
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(InjectBean.class)) {
                    f.setAccessible(true);
                    try {
                        f.set(target, getBean(f.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("inject " + f, e);
                    }
                }
            }
        }
    }
}
