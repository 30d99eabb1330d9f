package com.yy.yylivekit.audience;

import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.utils.CollectionUtils;

/**
 * Reports the given stream of a live info as removed to each stream callback it is applied to.
 */
class MultiLivePlayer$11 implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {

    MultiLivePlayer player;
    LiveInfo liveInfo;
    StreamInfo streamInfo;

    @Override
    public void accept(ILivePlayer.StreamCallback streamCallback) {
        streamCallback.onStreamRemoved(player, liveInfo, streamInfo);
    }
}
