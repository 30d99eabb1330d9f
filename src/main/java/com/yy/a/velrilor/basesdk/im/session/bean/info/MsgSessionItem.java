/*
 * Session entry wrapping a ConversationInfo and sorted by its own sortTime field; extraJson is
 * exposed but never parsed into fields.
 */
package com.yy.a.velrilor.basesdk.im.session.bean.info;

import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;

public class MsgSessionItem  extends ChatSessionItem {

    private ConversationInfo msg;
    private long sortTime;

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    @Override
    public long getSortTime() {
        return this.sortTime;
    }

    //暂无
    @Override
    public void parseExtraJson() {

    }

    public String getExtraJson() {
	return extraJson;
    }

    public ConversationInfo getMsg() {
	return msg;
    }

    public void setMsg(ConversationInfo msg) {
	this.msg = msg;
    }

    /**
     * Unlike setMsg, this also takes the sort time from the conversation's last message time; msg
     * must be non-null.
     */
    public void setMsgWithTime(ConversationInfo msg) {
	this.msg = msg;
	sortTime = msg.getLastMessageTime();
    }
}
