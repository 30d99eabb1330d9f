package com.yy.yylivekit.audience;

import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.utils.CollectionUtils;

/**
 * Tells a stream callback that the original stream of this live info, as chosen by
 * getOriginalStream2, was removed.
 */
class MultiLivePlayer$1 implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {
    MultiLivePlayer player;
    LiveInfo liveInfo;

    @Override
    public void accept(ILivePlayer.StreamCallback streamCallback) {
        streamCallback.onStreamRemoved(player, liveInfo, player.getOriginalStream2(liveInfo));
    }
}
