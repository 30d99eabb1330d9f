/*
 * Dagger component interface whose single method fills the injected members of a ChannelActivity.
 */
package com.yy.a.velrilor.channel.channelbase.inject.component;

import com.yy.a.velrilor.channel.channelbase.ChannelActivity;

import dagger.Component;


import javax.inject.Singleton;

@Component
@Singleton
public interface ChannelActivityInjector {
    void injectActivity(ChannelActivity activity);
}
