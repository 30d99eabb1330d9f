/*
 * Models one private message persisted with msgId, fromUid and toUid as its primary key. Whether a
 * message is outgoing is decided by comparing fromUid with the signed-in uid from SelfInfoModel.
 * That choice decides which of outGoingState or inComingState getMsgState, setMsgState and the
 * seven-argument long constructor read or write. The conversation partner is derived lazily from
 * the two uids when unset, and copy rebuilds a message through that state-aware constructor.
 */
package com.yy.a.appmodel.sdk.struct.im;

import com.yy.a.appmodel.sdk.db.utils.DBColumn;
import com.yy.a.appmodel.sdk.db.utils.DBTable;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

// 消息信息
@DBTable
public class MessageInfo{
    @DBColumn
    public String customBubble;
	public long rowId = 0;
    @DBColumn(isPrimary=true, indexType={1}, isNotNull=true)
    public long msgId = 0;
    @DBColumn(isPrimary=true, indexType={1}, isNotNull=true)
    public long fromUid = 0;
    @DBColumn(isPrimary=true, indexType={1}, isNotNull=true)
    public long toUid = 0;
    @DBColumn(indexType={1})
    public long timeStamp = 0;
    @DBColumn
    public String text = "";
    @DBColumn
    public long msgType = 0;

    @DBColumn
    public int outGoingState = -2;

    @DBColumn
    public int inComingState = 1;

    @DBColumn
    public int retryCount = 0;

    @DBColumn
    public String uuid = "";

    /**
     * Not persisted; 0 means unset, and getConversationId fills it in on the first read.
     */
    private long conversationId = 0;



    /**
     * Delegates to copy, so a clone carries only the fields that copy sets.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
    
    public MessageInfo() {
        this.rowId = 0;
        this.msgId = 0;
        this.fromUid = 0;
        this.toUid = 0;
        this.text = "";
        this.retryCount = 0;
        this.conversationId = 0;
    }

    /**
     * Sets both state fields directly, whichever way the message goes; msgType, retryCount and
     * uuid keep their defaults.
     */
    public MessageInfo(
            int conversationId, long msgId,
            int fromUid, int toUid, String text, int outGoingState,
            int inGoingState, long localTime) {
        this.update(conversationId, msgId, fromUid, toUid, text, localTime);
        this.outGoingState = outGoingState;
        this.inComingState = inGoingState;
    }

    /**
     * @param conversationId 会话id
     * @param msgId 消息id
     * @param fromUid 发消息的uid
     * @param toUid 收消息的uid
     * @param text 消息内容
     * @param state 消息状态
     * @param timeStamp 消息时间戳
     */
    public MessageInfo(long conversationId, long msgId, long fromUid, long toUid,
                       String text, int state, long timeStamp){
        this.update(conversationId, msgId, fromUid, toUid, text, timeStamp);
        // The sender decides where state goes. With own uid 100, a message from 100 stores it in
        // outGoingState and any other sender stores it in inComingState, leaving the other field
        // at its default. The uid is cast to int before the comparison.
        if(fromUid == (int) SelfInfoModel.uid()){
            this.outGoingState = state;
        }else{
            this.inComingState = state;
        }
    }

    public MessageInfo(TypeInfo.ImMsg msg, boolean useServerTime, long conversationId,int state) {
        // Uses the message's send time only when useServerTime is set and sendTime is positive; a
        // sendTime of 0 falls back to the device clock.
        long localTime = useServerTime
                && msg.sendTime > 0 ? msg.sendTime : System.currentTimeMillis();
        update(msg.id.fromId, msg.id.msgId, conversationId, state,
                msg.msgText, localTime);
    }

    public MessageInfo(TypeInfo.ImMsg msg, boolean useServerTime) {
        this(msg, useServerTime, msg.id.fromId, (int)SelfInfoModel.uid());
    }

    

    /**
     * Passes the raw conversationId field, not the derived one, and passes getMsgState, so the
     * state lands in the field for the same direction. rowId, msgType, retryCount and uuid are not
     * copied and return to their defaults; customBubble is copied by hand.
     */
    public MessageInfo copy() {
        MessageInfo message = new MessageInfo(conversationId, getMsgId(), getFromUid(),
                getToUid(), getText(), getMsgState(), getTimeStamp());
        message.customBubble = customBubble;
        return message;
    }

    /**
     * Overwrites identity, text and time only; the state fields are left to the callers.
     */
    public void update(
            long conversationId,  long msgId, long fromUid, long toUid,
            String text, long timestamp){

        this.conversationId = conversationId;
        this.msgId = msgId;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.text = text;
        this.timeStamp = timestamp;
    }
    
    /*----------------------------accessor------------------------------*/
    public long getRowId() {
        return rowId;
    }

    public void setRowId(long _rowId) {
        this.rowId = _rowId;
    }
	
	public long getFromUid() {
		return this.fromUid;
	}
	
	public void setFromUid(long From) {
		this.fromUid = From;
	}
	
	public long getMsgId(){
		return this.msgId;
	}
	
	public void setMsgId(long msgId){
		this.msgId = msgId;
	}

	public long getToUid() {
		return this.toUid;
	}
	
	public void setToUid(long uid) {
		this.toUid = uid;
	}
	
	public void setMsgType(int type){
		this.msgType = type;
	}
	
	public long getMsgType(){
		return msgType;
	}

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MessageInfo{");
        sb.append("id=").append(rowId);
        sb.append(", msgId=").append(msgId);
        sb.append(", fromUid=").append(fromUid);
        sb.append(", toUid=").append(toUid);
        sb.append(", timeStamp=").append(timeStamp);
        sb.append(", text='").append(text).append('\'');
        sb.append(", msgType=").append(msgType);
        sb.append(", outGoingState=").append(outGoingState);
        sb.append(", inComingState=").append(inComingState);
        sb.append(", retryCount=").append(retryCount);
        sb.append(", uuid='").append(uuid).append('\'');
        sb.append(", mConversationId=").append(conversationId);
        sb.append(", customBubble=").append(customBubble);
        sb.append('}');
        return sb.toString();
    }

    public long getConversationId(){
        // The derivation happens once and is then cached. With own uid 100, a message from 100 to
        // 200 gets conversation 200, and a message from 300 to 100 gets 300. A message with
        // fromUid 0 keeps returning 0.
        if(conversationId == 0 && fromUid != 0){
            if(SelfInfoModel.uid() == fromUid){
                conversationId = toUid;
            } else {
                conversationId = fromUid;
            }
        }
        return conversationId;
    }

    public void setConversationId(long  conversationId){
        this.conversationId = conversationId;
    }
	
	public long getTimeStamp() {
		return this.timeStamp;
	}
	
	public void setTimeStamp(long timestamp) {
		this.timeStamp = timestamp;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
    public int getMsgState() {
        // Reads the field that matches the direction, so changing fromUid later switches which
        // state is reported.
        return isOutgoing() ? outGoingState : inComingState;
    }

	public boolean isOutgoing() {
	    // The signed-in uid is truncated to int before it is compared with fromUid.
	    return fromUid == (int) SelfInfoModel.uid();
	}
	
	public void setMsgState(int state){
        if (isOutgoing()) outGoingState = state;
        else inComingState = state;
	}

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
