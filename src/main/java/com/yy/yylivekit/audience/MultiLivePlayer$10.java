package com.yy.yylivekit.audience;

import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.utils.CollectionUtils;

/**
 * Reports one given stream of a live info as added, with the stored player as source.
 */
class MultiLivePlayer$10 implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {

    MultiLivePlayer player;
    LiveInfo liveInfo;
    StreamInfo streamInfo;

    @Override
    public void accept(ILivePlayer.StreamCallback streamCallback) {
        streamCallback.onStreamAdded(player, liveInfo, streamInfo);
    }
}
