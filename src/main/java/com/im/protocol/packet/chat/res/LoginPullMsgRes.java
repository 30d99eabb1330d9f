package com.im.protocol.packet.chat.res;

import android.util.Pair;

import com.im.net.data.model.ChatSeq;
import com.im.util.UidUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The offline messages pulled at sign-in (event 41010): laid out as a new-message pull's answer,
 * then how far each peer was read (seqId, seqIdEx; peer uid as uint32 on the wire).
 */
public class LoginPullMsgRes extends NewMsgPullRes {
    public Map<Long, Pair<Long, Long>> readSeqs = new TreeMap<>();

    @Override
    public void load(byte[] data) {
        super.load(data);
        for (Map.Entry<Long, ChatSeq> e : UidUtils.toLongKeys(popMap(Integer.class, ChatSeq.class)).entrySet()) {
            readSeqs.put(e.getKey(), new Pair<>(UidUtils.toLong(e.getValue().seqId), UidUtils.toLong(e.getValue().seqIdEx)));
        }
    }
}
