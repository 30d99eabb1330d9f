package com.yy.yylivekit.audience;

import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.utils.CollectionUtils;

/**
 * Passes the stored player, live info and stream to each StreamListener through onStream.
 */
class MultiLivePlayer$13 implements CollectionUtils.ItemAction<ILivePlayer.StreamListener> {

    MultiLivePlayer player;
    LiveInfo liveInfo;
    StreamInfo streamInfo;

    @Override
    public void accept(ILivePlayer.StreamListener streamListener) {
        streamListener.onStream(player, liveInfo, streamInfo);
    }
}
