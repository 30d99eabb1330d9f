/*
 * Builds a conversation-list entry for a group folder, either from a received forum message or
 * from group and folder ids alone. Both constructors look up the group or folder name and the logo
 * info through ImModel. The message constructor also sets the raw content, a combined display name
 * and the sort time. hasUnread checks the sender against the current user and the folder's display
 * mode, and the id and time getters read the wrapped message.
 */
package com.yy.a.appmodel.recommend;

import com.yy.appmodel.ForumEventHandler;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.appmodel.sdk.util.StringUtils2;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

public class ForumMessageItem extends ConversationItem {

	private ForumMessage forumMessage;
	public long logoIndex;
	
	/**
	 * The title uses the group name when the folder id equals the forum id. If that leaves it
	 * empty, the folder name is used, and it stays "" when neither lookup finds anything.
	 */
	public ForumMessageItem(ForumMessage message) {
		forumMessage = message;
		setContactId(message.forumId);
		String groupName = "";
		if (message.forumId == message.folderId && ImModel.getGroupInfo(message.forumId) != null){
			groupName = ImModel.getGroupInfo(message.forumId).groupName;
		}
		
		if ("".equals(groupName)&&ImModel.getGFolderInfo(message.forumId, message.folderId) != null)
			groupName = ImModel.getGFolderInfo(message.forumId, message.folderId).folderName;
		String nickname = message.nickName;
		if (!StringUtils2.isEmpty(nickname)) {
			// Cuts the nickname at the first '(', so "Ann(123)" becomes "Ann".
			int $ = nickname.indexOf('(');
			if ($ != -1)
				nickname = nickname.substring(0, $);
		}
		// With nickname "Ann", content "hi" and group "G", the raw content is "Ann:hi" and the
		// name is "G(Ann):hi". A null nickname is appended as "null".
		setRawContent(new StringBuilder().append(nickname).append(":").toString() + message.getContent());
		setTitle(groupName);
		setName(new StringBuilder().append(groupName).append("(")
				.append(nickname).append("):").append(message.getContent())
				.toString());
		setSortTime(message.timeStamp);
		
		TypeInfo.GroupFullProps info = ImModel.getGroupInfo(message.forumId);
		// A logo URL containing "default_icon" is not stored as extra, so the item keeps no custom
		// logo.
		if (info != null && info.logoUrl != null && !info.logoUrl.contains("default_icon")) {
			setExtra(info.logoUrl);
		}
		
		if (info != null)
			logoIndex = info.logoIdex;
	}
	
	/**
	 * Wraps an empty ForumMessage that carries only the ids, so seqId and timeStamp keep their
	 * defaults. Here the group name is used only when the ids match, and the folder name
	 * otherwise.
	 */
	public ForumMessageItem(long forumId,long folderId) {
		setContactId(forumId);
		forumMessage = new ForumMessage();
		forumMessage.folderId = folderId;
		forumMessage.forumId = forumId;
		String groupName ="";
		if (forumMessage.forumId == forumMessage.folderId){
			if (ImModel.getGroupInfo(forumMessage.forumId) != null)
				groupName = ImModel.getGroupInfo(forumMessage.forumId).groupName;
		}else{
			if (ImModel.getGFolderInfo(forumMessage.forumId, forumMessage.folderId) !=null)
				groupName = ImModel.getGFolderInfo(forumMessage.forumId, forumMessage.folderId).folderName;
		}
		setTitle(groupName);
		TypeInfo.GroupFullProps info = ImModel.getGroupInfo(forumMessage.forumId);
		if (info != null && info.logoUrl != null && !info.logoUrl.contains("default_icon")) {
			setExtra(info.logoUrl);
		}
		if (info != null)
			logoIndex = info.logoIdex;
	}

	public ForumMessage getForumMessage() {
		return forumMessage;
	}

	@Override
	public boolean hasUnread() {
		ForumMessage fmsg = getForumMessage();
		if (fmsg == null)
			return false;
		
		// Messages sent by the current user never count as unread.
		if (fmsg.uid == SelfInfoModel.uid())
			return false;
		
		// Folders set to show only a number tip, or nothing, report no unread highlight.
		TypeInfo.MsgNotifyMode displayMode = ForumEventHandler.getDisplayMode(fmsg.forumId, fmsg.folderId);
		if (displayMode == TypeInfo.MsgNotifyMode.MsgNotifyModeNumTips
				|| displayMode == TypeInfo.MsgNotifyMode.MsgNotifyModeNoDisplay) {
			return false;
		}
		
		return true;
	}

	@Override
	public long getUid() {
		// Returns the forum id, not the sender's uid, or 0 when no message is held.
		return forumMessage != null ? forumMessage.forumId : 0;
	}

	@Override
	public long getMsgId() {
		return getForumMessage().seqId;
	}

	@Override
	public long getTimeStamp() {
		return getForumMessage().timeStamp;
	}
}
