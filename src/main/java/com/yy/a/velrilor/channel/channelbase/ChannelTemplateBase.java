/*
 * Base template that tracks whether it is loaded and publishes the host IChannelPtr through the
 * ChannelViewModelFactory singleton: loading sets the flag and the pointer, unloading clears the
 * flag, asks the host to remove its fragment and clears the shared pointer.
 */
package com.yy.a.velrilor.channel.channelbase;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;

@Keep
public abstract class ChannelTemplateBase implements ITemplate {
    boolean isLoad = false;
    TypeInfo.ChannelInfo channelInfo;

    public ChannelTemplateBase(TypeInfo.ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    @Override
    public void onLoadTemplate(IChannelPtr channelPtr) {
        isLoad = true;
        ChannelViewModelFactory.getInstance().setChannelPtr(channelPtr);
    }

    @Override
    public void onUnloadTemplate(IChannelPtr channelPtr) {
        isLoad = false;
        if (channelPtr != null) {
            channelPtr.removeTemplate();
        }
        ChannelViewModelFactory.getInstance().setChannelPtr((IChannelPtr) null);
    }

    @Override
    public void onSubChannelChange(IChannelPtr channelPtr) {
    }

    @Override
    public int getTemplateId() {
        // The template id is narrowed to int; 0 when no channel info was given.
        return (channelInfo != null) ? (int) channelInfo.templateId : 0;
    }

    @Override
    public boolean isLoad() {
        return isLoad;
    }
}
