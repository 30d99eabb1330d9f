/*
 * Event payload holding one integer state value, set by the constructor.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaStateEvent extends BaseParam {

    public int state;

    public MediaStateEvent(int state) {
        this.state = state;
    }
}
