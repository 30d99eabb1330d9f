package com.im.protocol.packet.chat.req;

import com.im.e.b.packets.Packets;
import com.im.net.data.model.ChatSeq;

import java.util.Map;

/**
 * Reports how far I read each peer (uint32 uid to sequence pair), written as the chat module's
 * UploadSeqReadReq.
 */
public class ReadSeqReportReq extends Packets.UploadSeqReadReq {
    public ReadSeqReportReq(Map<Integer, ChatSeq> readSeqs) {
        super(readSeqs);
    }
}
