/*
 * Conversation entry for a one-to-one chat. It wraps a message and works out the peer as the party
 * other than the current user.
 */
package com.yy.a.appmodel.recommend;

import android.content.Context;

import com.yy.a.appmodel.sdk.struct.im.MessageInfo;
import com.yy.sdk.SelfInfoModel;

public class PrivateMessageItem extends ConversationItem {

	private MessageInfo messageInfo;
	private long peerUid;
	
	public PrivateMessageItem(MessageInfo messageInfo) {
		
		this.messageInfo = messageInfo;
		setContactId(messageInfo.fromUid);
		
		// The contact id is always the sender, even for the user's own messages, while peerUid
		// switches to the recipient in that case.
		if (SelfInfoModel.uid() == messageInfo.fromUid) {  // sent by myself
			peerUid = messageInfo.toUid;
		} else {
			// receiving
			peerUid = messageInfo.fromUid;
		}
	}
	
	/**
	 * Holds only the peer id. messageInfo stays null, so hasUnread returns false.
	 */
	public PrivateMessageItem(long peerUid) {
		setContactId(peerUid);
		this.peerUid = peerUid;
	}

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}
	
	public long getPeerUid() {
		return peerUid;
	}
	
	@Override
	public String getName(Context context) {
		// Produces the title, a colon and the display text, for example "Bob:hello".
		return getTitle() + new StringBuilder().append(":").append(getDisplayText(context)).toString();
	}

	@Override
	public boolean hasUnread() {
			return getUnreadCount() > 0 && messageInfo != null && !messageInfo.isRead();			
	}

	@Override
	public long getMsgId() {
		return getMessageInfo().msgId;
	}

	@Override
	public long getTimeStamp() {
		return getMessageInfo().timeStamp;
	}
}
