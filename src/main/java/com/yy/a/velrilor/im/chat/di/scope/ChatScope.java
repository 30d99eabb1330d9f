package com.yy.a.velrilor.im.chat.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * im 服务的 组件作用域
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface ChatScope {
}
