package com.yy.a.velrilor.config.channelrecent;

import androidx.lifecycle.LiveData;

import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.config.channelrecent.entity.ChannelRecentEntity;

import java.util.List;

/**
 * The recently visited channels, newest first per user.
 */
public interface ChannelRecentApi extends Component {
    /**
     * Records a visit of the signed-in user to the channel, with its logo.
     */
    void recordChannelVisit(TypeInfo.ChannelInfo channelInfo, String logo);

    LiveData<List<ChannelRecentEntity>> getRecentChannels();

    LiveData<List<ChannelRecentEntity>> getRecentChannel(long uid);

    /**
     * Takes the given entries out of the recent channels; callers clear and delete entries
     * through it.
     */
    void insertRecentChannels(ChannelRecentEntity... entities);
}
