/*
 * Dagger module that provides a new TemplateFactory, tagged with ChannelQualifier, on each
 * request.
 */
package com.yy.a.velrilor.channel.channelbase.inject.module;

import com.yy.a.velrilor.channel.channelbase.TemplateFactory;

import dagger.Module;
import dagger.Provides;

@Module
public class ChannelModule {
    @Provides
    @com.yy.a.velrilor.channel.channelbase.inject.qualifier.ChannelQualifier
    TemplateFactory provideChannel(){
        return new TemplateFactory();
    }
}
