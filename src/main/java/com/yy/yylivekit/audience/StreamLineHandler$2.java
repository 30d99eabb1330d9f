package com.yy.yylivekit.audience;

import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.utils.CollectionUtils;

import java.util.Collections;

/**
 * Reports the host's current source, line and gear without any line qualities.
 */
class StreamLineHandler$2 implements CollectionUtils.ItemAction<ILivePlayer.VideoGearCallback> {
    StreamLineHandler handler;

    @Override
    public void accept(ILivePlayer.VideoGearCallback item) {
        int videoSource = handler.host.getLiveInfo().source;
        int curLineNum = handler.host.getCurLineNum();
        VideoGearInfo curVideoGear = handler.host.getCurrentVideoGear();
        // Collections.EMPTY_MAP is immutable, so a listener that writes to it gets
        // UnsupportedOperationException.
        item.onVideoGearChanged(handler.host, handler.getLiveInfo(), videoSource, curLineNum, curVideoGear, Collections.EMPTY_MAP);
    }
}
