package com.yy.yylivekit.audience;

import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.utils.CollectionUtils;

/**
 * Same removal notice as MultiLivePlayer$11: passes the stored player, live info and stream on.
 */
class MultiLivePlayer$12 implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {

    MultiLivePlayer player;
    LiveInfo liveInfo;
    StreamInfo streamInfo;

    @Override
    public void accept(ILivePlayer.StreamCallback streamCallback) {
        streamCallback.onStreamRemoved(player, liveInfo, streamInfo);
    }
}
