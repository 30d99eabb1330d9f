/*
 * Callbacks a channel template uses to reach its host screen: channel info, anchor uid, the view
 * model, orientation changes, and placing or removing its fragment.
 */
package com.yy.a.velrilor.channel.channelbase;

import android.app.Activity;

import androidx.annotation.Keep;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.channel.channelbase.viewmodel.ChannelViewModel2;

@Keep
public interface IChannelPtr {
    TypeInfo.ChannelInfo getCurrentChannelInfo();

    long getAnchorUid();

    void setTemplate(LayoutChannelTemplate view);

    void removeTemplate();

    void changeOrientation(int orientation);

    ChannelViewModel2 getChannelViewModel();

    Activity getCurrentActivity();
}
