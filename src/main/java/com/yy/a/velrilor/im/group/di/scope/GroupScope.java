package com.yy.a.velrilor.im.group.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.a.e;

/**
 * Kept at runtime. It marks both repository providers in RepositoryModule.
 */
@e
@Retention(RetentionPolicy.RUNTIME)
public @interface GroupScope {
}
