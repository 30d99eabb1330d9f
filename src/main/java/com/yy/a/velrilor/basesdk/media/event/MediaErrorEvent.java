/*
 * Event payload carrying a single integer error code, set by the constructor.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaErrorEvent extends BaseParam {

    public int errorCode;

    public MediaErrorEvent(int errorCode) {
        this.errorCode = errorCode;
    }
}
