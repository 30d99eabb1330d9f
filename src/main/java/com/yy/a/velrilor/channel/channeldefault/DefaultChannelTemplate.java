/*
 * Channel template that, when loaded, sets the live engine's app ids, attaches a fresh
 * DefaultChannelTemplateUI as the channel's template and clears the paid-gift component's gifts;
 * each sub-channel change clears them again.
 */
package com.yy.a.velrilor.channel.channeldefault;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelInfo;
import com.yy.a.velrilor.basesdk.ent.paidgift.PaidGiftManager;
import com.yy.a.velrilor.channel.channelbase.ChannelTemplateBase;
import com.yy.a.velrilor.channel.channelbase.IChannelPtr;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.utils.FlagProvider;
import com.yy.yylivekit.YLKEngine;

@Keep
public class DefaultChannelTemplate extends ChannelTemplateBase {

    public DefaultChannelTemplate(ChannelInfo channelInfo) {
        super(channelInfo);
    }

    @Override
    public void onLoadTemplate(IChannelPtr channel) {
        super.onLoadTemplate(channel);
        YLKEngine.setAppIds(FlagProvider.getFlagValue(), 15013);
        channel.setTemplate(DefaultChannelTemplateUI.createInstance());
        getPaidGiftConfig();
    }

    @Override
    public void onSubChannelChange(IChannelPtr channel) {
        getPaidGiftConfig();
    }

    /**
     * It fetches nothing: it looks up the component registered under id 101 and, when one exists,
     * empties its gift list; a missing component is silently skipped.
     */
    private void getPaidGiftConfig() {
        PaidGiftManager paidGiftManager = ComMgrImpl.getInstance().getComponentById(101, PaidGiftManager.class);
        if (paidGiftManager != null) {
            paidGiftManager.clearGifts();
        }
    }
}
