/*
 * Handles a bean-annotated method by calling it on the target with no arguments and adding the
 * returned object to the DI context.
 */
package com.yy.androidlib.di;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Bean注解处理代码.
 * 
 */
public class BeanCommand implements MethodCommand {

    private static final String TAG = "DI";

    @Override
    public void inject(DIContext context, Method method, Annotation annotation, Object target) {
        try {
            context.addBean(method.invoke(target));
        } catch (Exception e) {
            Log.e(TAG, "create bean failed " + method, e);
            // Any failure, including an exception thrown by the method itself, is logged and
            // rethrown unchecked, so injection stops rather than going on without the bean.
            throw new RuntimeException(e);
        }
    }
}
