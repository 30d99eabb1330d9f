/*
 * Event payload reporting an integer state for the stream identified by publishId.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaPublishEvent extends BaseParam {

    public long publishId;
    public int state;

    public MediaPublishEvent(long publishId, int state) {
        this.publishId = publishId;
        this.state = state;
    }
}
