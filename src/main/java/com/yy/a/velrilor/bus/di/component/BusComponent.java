/*
 * Dagger component interface whose only job is injecting a BusSubscriber's fields.
 */
package com.yy.a.velrilor.bus.di.component;

import com.yy.a.velrilor.bus.BusSubscriber;
import com.yy.a.velrilor.bus.di.qualifier.BusQualifier;

import dagger.Component;

@Component
@BusQualifier
public interface BusComponent {
    void inject(BusSubscriber subscriber);
}
