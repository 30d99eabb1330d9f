/*
 * Carries a single user id in a BaseParam, set once by the constructor.
 */
package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PeerUidEvent extends BaseParam {
    public long uid;

    public PeerUidEvent(long uid) {
        this.uid = uid;
    }
}
