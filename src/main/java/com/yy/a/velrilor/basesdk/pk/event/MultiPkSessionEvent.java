package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.pk.bean.MultiPkSessionInfo;

/**
 * Session info of a multi-PK room.
 */
public class MultiPkSessionEvent extends BaseParam {
    public MultiPkSessionInfo multiPkSessionInfo;

    public MultiPkSessionEvent(MultiPkSessionInfo multiPkSessionInfo) {
        this.multiPkSessionInfo = multiPkSessionInfo;
    }
}
