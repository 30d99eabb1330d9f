/*
 * Bundles a sequence id with a list of one-to-one messages in a BaseParam; the list reference is
 * kept as given, not copied.
 */
package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;

import java.util.List;

public class MsgListEvent extends BaseParam{
    public long seqId;
    public List<Im1v1MsgInfo> msgList;

    public MsgListEvent(long seqId, List<Im1v1MsgInfo> msgList) {
        this.seqId = seqId;
        this.msgList = msgList;
    }
}
