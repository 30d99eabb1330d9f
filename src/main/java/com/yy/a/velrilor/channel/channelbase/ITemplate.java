/*
 * Lifecycle contract for a channel template: load, unload, sub-channel change, plus its id and
 * loaded state.
 */
package com.yy.a.velrilor.channel.channelbase;

import androidx.annotation.Keep;

@Keep
public interface ITemplate {
    void onLoadTemplate(IChannelPtr channelPtr);

    void onUnloadTemplate(IChannelPtr channelPtr);

    void onSubChannelChange(IChannelPtr channelPtr);

    int getTemplateId();

    boolean isLoad();
}
