/*
 * Carries a single sequence id in a BaseParam, set by the constructor.
 */
package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class SeqIdEvent extends BaseParam {
    public long seqId;

    public SeqIdEvent(long seqId) {
        this.seqId = seqId;
    }
}
