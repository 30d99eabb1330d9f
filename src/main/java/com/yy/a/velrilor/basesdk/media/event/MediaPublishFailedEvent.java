package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Publishing the stream failed.
 */
public class MediaPublishFailedEvent extends BaseParam {
    public int streamType;
    public int errorCode;
    public String message;

    public MediaPublishFailedEvent(int streamType, int errorCode, String message) {
        this.streamType = streamType;
        this.errorCode = errorCode;
        this.message = message;
    }
}
