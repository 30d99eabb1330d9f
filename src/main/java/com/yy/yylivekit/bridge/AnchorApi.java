/*
 * Contract the anchor side implements so lianmai mode can be switched on (by positions or
 * screenshot flag) and off.
 */
package com.yy.yylivekit.bridge;

import com.yy.videoplayer.videoview.VideoPosition;

/**
 * 主播进频道上下麦外暴露的接口
 */
public interface AnchorApi {
    // 开启上下麦模式
    void setMultiVideoLianmaiMode(VideoPosition[] videoPositions);
    void setMultiVideoLianmaiMode(boolean canScreenshot);

    // 上下麦结束
    void setMultiVideoLianmaiNormalMode();
}
