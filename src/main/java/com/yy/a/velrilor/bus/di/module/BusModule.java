/*
 * Dagger module whose two provide methods return a new EventDispatcher and a new RxBus on every
 * call, with nothing cached.
 */
package com.yy.a.velrilor.bus.di.module;

import com.yy.a.velrilor.bus.core.EventDispatcher;
import com.yy.a.velrilor.bus.core.RxBus;
import com.yy.a.velrilor.bus.di.qualifier.BusQualifier;

import dagger.Module;
import dagger.Provides;

@Module
public class BusModule {

    @Provides
    @BusQualifier
    EventDispatcher provideDispatcher() {
        return new EventDispatcher();
    }

    @Provides
    @BusQualifier
    RxBus provideRxBus() {
        return new RxBus();
    }
}
