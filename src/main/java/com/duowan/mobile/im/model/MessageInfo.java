/*
 * Holds one instant message with its ids, text, timestamp and delivery state, and maps to a table
 * keyed by msgId, toUid and fromUid. A message counts as outgoing when fromUid equals the current
 * account's uid, which is read from AccountModel on every call. That test decides whether the
 * state lives in outGoingState or inComingState. Messages are built empty or from a protocol
 * ImMsg, filled through setContent, and duplicated with copy, which clone also uses.
 */
package com.duowan.mobile.im.model;

import com.duowan.mobile.db.utils.DBColumn;
import com.duowan.mobile.db.utils.DBTable;
import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.ImProtoParser;

@DBTable
public class MessageInfo {
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String customBubble;
    /**
     * localId, mType and mConversationId carry no DBColumn annotation; toString prints localId as
     * id.
     */
    public long localId = 0;
    public ImProtoParser.ImMsgType mType;
    private int mConversationId;
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int msgId = 0;
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int toUid = 0;
    @DBColumn(isPrimary = true, isNotNull = true, indexType = 1)
    public int fromUid = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public long timeStamp = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int msgType = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String text = "";
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int outGoingState = -2;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int inComingState = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public int retryCount = 0;
    @DBColumn(isPrimary = false, isNotNull = false, indexType = {})
    public String uuid = "";

    @Override
    public Object clone() {
        return copy();
    }

    public MessageInfo() {
        ImProtoParser.ImMsgType imMsgType = ImProtoParser.ImMsgType.IM;
        this.mType = imMsgType;
        this.mConversationId = 0;
    }

    /**
     * Used only by copy; the state argument goes to the field chosen by the copied fromUid, the
     * same way setMessageState chooses.
     */
    private MessageInfo(int conversationId, int msgId, int fromUid, int toUid, String text, int outGoingState, long timeStamp) {
        ImProtoParser.ImMsgType imMsgType = ImProtoParser.ImMsgType.IM;
        this.mType = imMsgType;
        this.mConversationId = 0;
        setContent(conversationId, msgId, fromUid, toUid, text, timeStamp);
        if (fromUid == AccountModel.getInstance().getMyUid()) {
            this.outGoingState = outGoingState;
        } else {
            this.inComingState = outGoingState;
        }
    }

    public MessageInfo(ImProtoParser.ImMsg imMsg, boolean useSendTime, int myUid, int peerUid) {
        ImProtoParser.ImMsgType imMsgType = ImProtoParser.ImMsgType.IM;
        this.mType = imMsgType;
        this.mConversationId = 0;
        long timeStamp;
        // send_time is in seconds and is used only when requested and positive; otherwise the
        // current time is taken. E.g. send_time 1000 gives 1,000,000 ms, and widening to long
        // before multiplying keeps large values from overflowing int.
        if (!useSendTime || imMsg.send_time == null || imMsg.send_time.intValue() <= 0) {
            timeStamp = System.currentTimeMillis();
        } else {
            timeStamp = ((long) imMsg.send_time.intValue()) * 1000;
        }
        // The conversation id comes from the message's peer id, and both state fields keep their
        // defaults (outGoingState -2, inComingState 0).
        setContent((int) imMsg.id.peer_id.intValue(), (int) imMsg.id.msg_id.intValue(), myUid, peerUid, imMsg.msg_text, timeStamp);
    }

    public MessageInfo(ImProtoParser.ImMsg imMsg, boolean useSendTime) {
        // Passes the peer id as myUid and the account uid as peerUid, so the result has fromUid
        // set to the peer and toUid set to the current account.
        this(imMsg, useSendTime, imMsg.id.peer_id.intValue(), AccountModel.getInstance().getMyUid());
    }

    /**
     * Carries over the conversation id, ids, text, timestamp, current state and customBubble.
     * localId, msgType, retryCount, uuid and mType are not copied, so mType falls back to IM.
     */
    public final MessageInfo copy() {
        MessageInfo messageInfo = new MessageInfo(this.mConversationId, this.msgId, this.fromUid, this.toUid, this.text, getMessageState(), this.timeStamp);
        messageInfo.customBubble = this.customBubble;
        return messageInfo;
    }

    /**
     * Assigns the fields directly with no checks, so a null text argument is stored as null.
     */
    public final void setContent(int conversationId, int msgId, int fromUid, int toUid, String text, long timeStamp) {
        this.mConversationId = conversationId;
        this.msgId = msgId;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.text = text;
        this.timeStamp = timeStamp;
    }

    public final int getFromUid() {
        return this.fromUid;
    }

    public final void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public final int getMsgId() {
        return this.msgId;
    }

    public final void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public final int getToUid() {
        return this.toUid;
    }

    public final void setToUid(int toUid) {
        this.toUid = toUid;
    }

    public final void setConversationId(int conversationId) {
        this.mConversationId = conversationId;
    }

    public final long getTimeStamp() {
        return this.timeStamp;
    }

    public final void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Because isOutgoing re-reads the account uid, changing fromUid or switching accounts changes
     * which field this returns.
     */
    public final int getMessageState() {
        return isOutgoing() ? this.outGoingState : this.inComingState;
    }

    public final boolean isOutgoing() {
        return this.fromUid == AccountModel.getInstance().getMyUid();
    }

    /**
     * Writes only one of the two state fields; the other keeps its previous value.
     */
    public final void setMessageState(int outGoingState) {
        if (isOutgoing()) {
            this.outGoingState = outGoingState;
        } else {
            this.inComingState = outGoingState;
        }
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("MessageInfo{");
        stringBuilder.append("id=").append(this.localId);
        stringBuilder.append(", msgId=").append(this.msgId);
        stringBuilder.append(", fromUid=").append(this.fromUid);
        stringBuilder.append(", toUid=").append(this.toUid);
        stringBuilder.append(", timeStamp=").append(this.timeStamp);
        stringBuilder.append(", text='").append(this.text).append('\'');
        stringBuilder.append(", msgType=").append(this.msgType);
        stringBuilder.append(", outGoingState=").append(this.outGoingState);
        stringBuilder.append(", inComingState=").append(this.inComingState);
        stringBuilder.append(", retryCount=").append(this.retryCount);
        stringBuilder.append(", uuid='").append(this.uuid).append('\'');
        stringBuilder.append(", mType=").append(this.mType);
        stringBuilder.append(", mConversationId=").append(this.mConversationId);
        stringBuilder.append(", customBubble=").append(this.customBubble);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
