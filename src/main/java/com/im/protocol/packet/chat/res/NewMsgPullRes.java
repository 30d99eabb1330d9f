package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;
import com.im.protocol.model.data.MessageBatch;
import com.im.util.UidUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The new messages pulled (event 41009): the latest sequence pair and each peer's messages (peer
 * uid as uint32 on the wire).
 */
public class NewMsgPullRes extends Request {
    public int maxSeqId;
    public int maxSeqIdEx;
    public Map<Long, MessageBatch> messages = new TreeMap<>();

    @Override
    public void load(byte[] data) {
        super.load(data);
        maxSeqId = popInt();
        maxSeqIdEx = popInt();
        messages = UidUtils.toLongKeys(popMap(Integer.class, MessageBatch.class));
    }
}
