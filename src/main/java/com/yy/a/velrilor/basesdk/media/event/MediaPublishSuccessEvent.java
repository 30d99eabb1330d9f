package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Publishing the stream started.
 */
public class MediaPublishSuccessEvent extends BaseParam {
    public MediaPublishSuccessEvent() {
    }
}
