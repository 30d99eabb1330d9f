/*
 * Dagger module that holds a data sink, a component config and a component host from its caller
 * and builds the buddy repository and remote source from them. Each provider method creates a new
 * object on every call, and both objects are given the same data sink.
 */
package com.yy.a.velrilor.im.buddy.module;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.im.buddy.annotation.BuddyMarker;
import com.yy.a.velrilor.im.buddy.repository.BuddyDataSink;
import com.yy.a.velrilor.im.buddy.repository.impl.BuddyRepositoryImpl;
import com.yy.a.velrilor.im.buddy.repository.remote.ImBuddyRemoteSource;

import dagger.Module;
import dagger.Provides;

@Module
public class BuddyModule {
    BuddyDataSink repository;
    Component config;
    ComponentHost client;

    public BuddyModule(BuddyDataSink repository, Component config, ComponentHost client) {
        this.repository = repository;
        this.config = config;
        this.client = client;
    }


    @BuddyMarker
    @Provides
    public BuddyRepositoryImpl provideRepository() {
        return new BuddyRepositoryImpl(repository, config);
    }


    @BuddyMarker
    @Provides
    public ImBuddyRemoteSource provideRemoteRepository() {
        return new ImBuddyRemoteSource(repository, client);
    }

}
