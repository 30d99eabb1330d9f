/*
 * Holds one one-to-one chat message: sender uid, local seqId, timestamp, two global sequence
 * values, client guid, peer uid and direction flags, on top of the text and state fields of
 * ImMsgInfo. Identity rests on seqId alone, and update() lets the base class copy its shared
 * fields before copying this class's own.
 */
package com.yy.a.velrilor.basesdk.im.chat.bean;

import java.io.Serializable;

public class Im1v1MsgInfo extends ImMsgInfo<Im1v1MsgInfo> implements Serializable {

    public long sendUid;
    public long seqId;
    public long timeStamp;

    public long globSeqid;
    public long globSeqIdEx;

    public long clientGuid;
    public boolean isSend;
    public boolean isSendToFriend;

    /**
     * Equality compares only the class and seqId, so two instances with equal seqId but different
     * text or timestamps are equal and collapse to one entry in a set or map key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Im1v1MsgInfo that = (Im1v1MsgInfo) o;

        return seqId == that.seqId;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits of seqId together with XOR, the same result Long.hashCode
        // gives, so it stays consistent with equals.
        return (int) (seqId ^ (seqId >>> 32));
    }


    public int mParam;

    public long peerUid;

    @Override
    public String toString() {
        return "Im1v1MsgInfo{" +
                "sendUid=" + sendUid +
                ", seqId=" + seqId +
                ", timeStamp=" + timeStamp +
                ", globSeqid=" + globSeqid +
                ", globSeqIdEx=" + globSeqIdEx +
                ", msgText=" + msgText +
                '}';
    }

    /**
     * The uid argument is ignored; the answer comes only from the isSend flag, so any value
     * passed, including 0, gives the same result.
     */
    @Override
    public boolean isSendByMe(long myUid) {
        return isSend;
    }

    @Override
    public long getSendUid() {
        return this.sendUid;
    }

    @Override
    public long getTimeStamp() {
        return this.timeStamp;
    }

    @Override
    public long getSeqId() {
        return this.seqId;
    }

    @Override
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void update(Im1v1MsgInfo info) {
        if(info == null){
            return;
        }
        // Text, state, nickname, icon, msgType and the reverse fields are copied by the base class
        // first.
        super.update(info);

        this.sendUid = info.sendUid;
        // seqId is overwritten too, which changes equals and hashCode; an instance already stored
        // in a hash-based collection must be removed before update and added again after.
        this.seqId = info.seqId;
        this.timeStamp = info.timeStamp;
        this.isSend = info.isSend;
        this.clientGuid = info.clientGuid;
        this.globSeqid = info.globSeqid;
        this.globSeqIdEx = info.globSeqIdEx;
        this.mParam = info.mParam;
        this.peerUid = info.peerUid;
    }

    public static final String SEQ_ID_COLUMN_NAME = "seq_id";
    public static final String SEQ_ID_EX_COLUMN_NAME = "seq_id_ex";
}
