/*
 * Keeps the recent-conversation list of group folders. It merges ImModel's recent list with cached
 * items keyed "groupId&folderId". Forum callbacks update the items map and unread counts, then
 * schedule a refresh, and loadItems2 rebuilds the list while pruning entries that should not be
 * shown. folderNames and folderTimes carry a summary and a sort time per folder between loads, and
 * both are cleared on login ack. Removals are posted to the main handler, update ImModel and then
 * schedule another refresh.
 */
package com.yy.a.appmodel.recommend;

import android.os.Handler;

import com.yy.appmodel.ForumEventHandler;
import com.yy.appmodel.app.AppModelApp;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.sdk.util.ImMessageConverter;
import com.yy.a.appmodel.notification.callback.ForumCallback;
import com.yy.a.appmodel.sdk.struct.im.ForumMessage;
import com.yy.androidlib.util.apache.StringUtils;
import com.yy.sdk.ImModel;
import com.yy.sdk.SelfInfoModel;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentForumLoader extends ConversationManager<ForumMessageItem>
		implements ForumCallback.DisplayMode,
		ForumCallback.MessageNotify,
		ForumCallback.MessageStateUpdate,
		ForumCallback.Quit,
		ForumCallback.UnreadCount {
	
	/**
	 * Maps a folder id to its summary text. setFolderName writes it and each load reads it,
	 * keeping only folders that are still listed.
	 */
	private Map<Long,String> folderNames = new HashMap<Long, String>();
	/**
	 * Maps a folder id to a time that lifts the item's sort time when it is later than the item's
	 * last message.
	 */
	private HashMap<Long,Long> folderTimes = new HashMap<Long, Long>();
	
	/**
	 * False after construction or a login ack until the next load. While it is false, folders that
	 * have no messages are dropped from the recent list.
	 */
	private boolean loaded;
	public RecentForumLoader(ConversationListener conversationListener,
			Handler bgWorker, Handler workHandler) {
		super(conversationListener, bgWorker, workHandler);
	}
	
	
	/**
	 * Handles only forum items. The removal is posted to the main thread, and the method returns
	 * true right away, before the removal runs.
	 */
	@Override
	public boolean removeItem(ConversationItem item) {
		if (item instanceof ForumMessageItem) {
			ForumMessageItem fitem = (ForumMessageItem)item;
			TypeInfo.RecentContactItem contactItem = new TypeInfo.RecentContactItem();
			contactItem.contactType = TypeInfo.RecentContactItemType.ContactTypeFolder;
			contactItem.groupId = fitem.getForumMessage().forumId;
			contactItem.folderId = fitem.getForumMessage().folderId;
			AppModelApp.post(new RemoveRecentContactTask(this, contactItem));
			
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Drops the cached item for the chat that just finished, using buildKey, before the base
	 * handling and a refresh.
	 */
	@Override
	public void onImChatFinished() {
	    items.remove(buildKey(currentChatUid, currentChatGid));
	    
		super.onImChatFinished();
		scheduleRefresh(null);
	}

	@Override
	public List<ConversationItem> loadItems() {
		return loadItems2();
	}

	
	/**
	 * Skips any recent entry whose contact type value is 0, whose folder id is 0, whose group is
	 * not joined or whose folder is hidden. For the rest it reuses the cached item, or builds one
	 * from the newest group message, or builds one from the ids alone.
	 */
	public List<ConversationItem> loadItems2() {
		List<ConversationItem> result = new ArrayList<ConversationItem>();

		// add forum
		List<TypeInfo.RecentContactItem> modifiedContactInfos = ImModel.getRecentList();
		HashMap<Long,String> tempFolderNames = new HashMap<Long, String>();
		HashMap<Long,Long> tempFolderTimes = new HashMap<Long, Long>();

		for (TypeInfo.RecentContactItem c : modifiedContactInfos) {
			
			if (c.contactType.getValue() == 0 || c.folderId == 0 ||!ImModel.isMyGroup(c.groupId, c.folderId)
					|| ForumEventHandler.getDisplayMode(c.groupId, c.folderId) == TypeInfo.MsgNotifyMode.MsgNotifyModeNoDisplay) {
				continue;
			}
			
			ForumMessageItem item = null;

			if (items.get(buildKey(c.groupId, c.folderId)) != null) {
				item = items.get(buildKey(c.groupId, c.folderId));
				// A cached item with an empty title is filled in from the newest message's name
				// and logo lookup. If no message exists, the entry is skipped for this load.
				if ("".equals(item.getTitle())) {
					List<TypeInfo.GroupMsg>groupMsgs = ImModel.getGroupMsg(c.groupId, c.folderId, 0, 1);
					if (CollectionUtils.isEmpty(groupMsgs))
						continue;
					
					ForumMessage mFm = ImMessageConverter.toForumMessage(groupMsgs.get(0), c.groupId, c.folderId);
					ForumMessageItem mForumItem = new ForumMessageItem(mFm);
					item.logoIndex = mForumItem.logoIndex;
					item.setTitle(mForumItem.getTitle());
					item.setExtra(mForumItem.getExtra());
				}
			} else {
				// Fetches the newest message once for the size check and again for use.
				if (ImModel.getGroupMsg(c.groupId, c.folderId, 0, 1)!= null && ImModel.getGroupMsg(c.groupId, c.folderId, 0, 1).size() >= 1) {
					List<TypeInfo.GroupMsg>groupMsgs = ImModel.getGroupMsg(c.groupId, c.folderId, 0, 1);
					if (CollectionUtils.isEmpty(groupMsgs))
						continue;
					
					ForumMessage mFm = ImMessageConverter.toForumMessage(groupMsgs.get(0), c.groupId, c.folderId);
					item = new ForumMessageItem(mFm);
					// An item built from stored history starts with zero unread.
					item.setUnreadCount(0);
				} else {
					// A folder with no messages stays only if a load has already happened and the
					// folder has a non-empty name. Otherwise it is removed from ImModel's recent
					// list.
					if (!loaded || !folderNames.containsKey(c.folderId) || CollectionUtils.isEmpty(folderNames.get(c.folderId))) {
						ImModel.removeUserFromRecentList(c);
						continue;
					}
					
					item = new ForumMessageItem(c.groupId,c.folderId);
				}
			}
			
			ForumMessageItem finalItem = item;
			// Items whose name lookup came back empty are left out of the result.
			if ("".equals(finalItem.getTitle())) {
				continue;
			}
			String folderName = folderNames.get(c.folderId);
			if(folderTimes.containsKey(c.folderId)){
				long folderTime = folderTimes.get(c.folderId);
				tempFolderTimes.put(c.folderId, folderTime);
				// A folder time of 5000 against a message time of 3000 gives a sort time of 5000.
				if (folderTime > finalItem.getSortTime()) {
					finalItem.setSortTime(folderTime);
				}
			}
			if (!StringUtils.isEmpty(folderName)){
				finalItem.setSummary(folderNames.get(c.folderId));
				tempFolderNames.put(c.folderId, folderName);
			}
			
			
			result.add(finalItem);
		}
		// Swapping in the temporary maps drops names and times for folders that are no longer
		// shown.
		folderNames = tempFolderNames;
		folderTimes = tempFolderTimes;
		// On the first load after construction or a login ack, the names and times are used for
		// that load only and then emptied.
		if(!loaded){
			folderNames.clear();
			folderTimes.clear();
		}
		loaded = true;
		return result;
	}
	
	
	/**
	 * An empty name removes both entries. Otherwise the name is stored along with the current
	 * time, which later serves as the folder's minimum sort time.
	 */
	public void setFolderName(long fid,String name){
		if(CollectionUtils.isEmpty(name)){
			folderTimes.remove(fid);
			folderNames.remove(fid);
		}else {
			folderTimes.put(fid,System.currentTimeMillis());
			folderNames.put(fid, name);
		}
	}
	
	public String getFolderName(long fid){
		return folderNames.get(fid);
	}
	
	/**
	 * Ignores zero ids and folders that already have a time. Otherwise it adds the folder to
	 * ImModel's recent list and records the given time.
	 */
	public void addFolder(long gid,long fid,long time){
		if(gid == 0 || fid == 0)
			return;
		
		if(folderTimes.containsKey(fid)){
			return;
		}
		ImModel.addGFolder2RecentList(gid, fid);
		folderTimes.put(fid, time);
	}


	/**
	 * Ids 12 and 34 give the key "12&34".
	 */
	private String buildKey(long uid, long groupId) {
		return (uid + "&" + groupId);
	}

	/**
	 * Empty batches and hidden folders are ignored. Only the last message builds the item, and the
	 * unread count grows by the batch size, so 3 cached plus 2 new gives 5.
	 */
	@Override
	public void onForumMessageNotify(long groupId, long folderId, List<ForumMessage> messages) {
		int size = messages.size();
		if (size <= 0)
			return;
		
		if (ForumEventHandler.getDisplayMode(groupId, folderId) == TypeInfo.MsgNotifyMode.MsgNotifyModeNoDisplay)
			return;
		
		ForumMessage lastMsg = messages.get(size - 1);
		ForumMessageItem lastMessageItem = new ForumMessageItem(lastMsg);
		final String key = buildKey(groupId, folderId);
		// Messages from other users replace the cached item under the key and carry the unread
		// total forward.
		if (lastMessageItem.getForumMessage().uid != SelfInfoModel.uid()) {
			ConversationItem item = items.get(key);
			if (item != null) {
				lastMessageItem.setUnreadCount(item.getUnreadCount() + size);
			} else {
				lastMessageItem.setUnreadCount(size);
			}
			items.put(key, lastMessageItem);
		} else {
			lastMessageItem.setUnreadCount(0);  // reset this, will remove from items
			items.remove(key);
		}
		
		scheduleRefresh(lastMessageItem);
	}

	/**
	 * Only schedules a refresh, and the next load reads the current state from ImModel.
	 */
	@Override
	public void onUnreadCount() {
		scheduleRefresh(null);
	}

	@Override
	public void onForumMessageStateUpdated(long groupId, long folderId, long seqId, int newState) {
		scheduleRefresh(null);
	}

	@Override
	public void onImForumDisplayMode(List<Integer> folderIds, List<Boolean> modes) {
		scheduleRefresh(null);
	}

	@Override
	public void onQuitFail(String arg0) {
	}

	/**
	 * After quitting a folder, its removal from the recent list is posted to the main thread.
	 */
	@Override
	public void onQuitSuccess(long gid, long fid, long arg2) {
		TypeInfo.RecentContactItem contactItem = new TypeInfo.RecentContactItem();
		contactItem.contactType = TypeInfo.RecentContactItemType.ContactTypeFolder;
		contactItem.groupId = gid;
		contactItem.folderId = fid;
		AppModelApp.post(new RemoveRecentFolderTask(this, contactItem));
	}

	/**
	 * Resets the load flag and both folder maps before the base handling, so the next load starts
	 * fresh.
	 */
	@Override
	public void onImLoginAck(boolean success) {
		loaded = false;
		folderNames.clear();
		folderTimes.clear();
		super.onImLoginAck(success);
	}
}
