package com.yy.a.velrilor.channel.channelbase;

/**
 * Members injector of ChannelActivity: sets its injected fields.
 */
public final class ChannelActivityMembersInjector_ {
    private ChannelActivityMembersInjector_() {
    }

    public static void injectTemplateFactory(ChannelActivity instance, TemplateFactory templateFactory) {
        instance.templateFactory = templateFactory;
    }
}
