/*
 * Defines BuddyMarker, a javax.inject scope annotation kept at runtime, with no members.
 */
package com.yy.a.velrilor.im.buddy.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface BuddyMarker {
}
