package com.yy.androidlib.di;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/** What DIContext does with a method that carries a given annotation. */
public interface MethodCommand {
    void inject(DIContext context, Method method, Annotation annotation, Object target);
}
