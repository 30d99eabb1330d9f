/*
 * Groups listener interfaces for the app model: playback events for audio in a channel keyed by a
 * string tag, VIP user info updates, and a channel's VIP users held in a SparseArray.
 */
package com.yy.a.appmodel.notification.callback;

import android.util.SparseArray;

import com.yy.a.appmodel.VipModel;
import com.yy.a.velrilor.basesdk.personal.bean.UserVipInfo;

import java.util.List;

public interface VipCallback {


    /**
     * 频道内的音频播放的各种回调
     */
    static interface VoicePlay {
        public void onPlayStart(String tag);
        public void onPlayStop(String tag);
        public void onPlayError(String tag, int error);
    }

    /**
     * vip用户的信息
     */
    static interface VipInfo{
        /**
         * vip用户的信息
         */
        public void onVipInfo(List<UserVipInfo> vipInfo);
        /**
         * Delivers one changed entry, while onVipInfo delivers a whole list.
         */
        public void onVipChange(UserVipInfo vipInfo);
    }

    static interface ChannelVipList{
        public void onChannelVipList(SparseArray<VipModel.UserVip> channelVipSet);
    }




}
