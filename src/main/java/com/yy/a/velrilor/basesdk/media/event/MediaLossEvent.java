package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Frame loss reported by the media engine.
 */
public class MediaLossEvent extends BaseParam {
    public int lossFrameBy;

    public MediaLossEvent() {
    }
}
