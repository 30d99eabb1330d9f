package com.yy.a.velrilor.basesdk.media.event;

import com.yy.a.velrilor.basesdk.media.MediaItem;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaPauseEvent extends BaseParam {
    public MediaItem mediaItem;
}
