/*
 * Runtime-retained scope annotation for the group bindings that a component keeps one instance of.
 */
package com.yy.a.velrilor.im.group.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface GroupScope {
}
