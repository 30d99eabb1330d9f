/*
 * View model that looks up IM components from a shared component registry and turns their bus
 * events into observable LiveData2 values for a screen. The constructor resolves every manager by
 * numeric id and then, only if the event bus was found, registers five consumers. Each consumer
 * casts its event and stores it in the matching LiveData2 holder. The Disposables those consumers
 * return are kept in one shared array that release() gives back to the bus. The other public
 * methods pass user actions straight to the friend-assist, session, friend and group-member
 * managers.
 */
package com.yy.a.velrilor.im.systemmessage;

import android.app.Application;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.im.ImManager;
import com.yy.a.velrilor.basesdk.im.b.FriendManager;
import com.yy.a.velrilor.basesdk.im.b.UserInfo2;
import com.yy.a.velrilor.basesdk.im.b.a.UserInfoListEvent;
import com.yy.a.velrilor.basesdk.im.f.FriendAssistManager;
import com.yy.a.velrilor.basesdk.im.f.a.AssistRequest;
import com.yy.a.velrilor.basesdk.im.f.b.AssistItem;
import com.yy.a.velrilor.basesdk.im.f.b.AssistStatus;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupChatManager;
import com.yy.a.velrilor.basesdk.im.group.b.GroupEvent;
import com.yy.a.velrilor.basesdk.im.groupchat.GroupChatService;
import com.yy.a.velrilor.basesdk.im.session.SessionManager;
import com.yy.a.velrilor.basesdk.im.session.a.SessionItem;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class FriendAssistViewModel extends ActivityViewModel {

	/**
	 * Slots 0 to 4 receive the subscriptions made in initManagers, so release can pass the whole
	 * set to the bus in one call.
	 */
	Disposable[] subscriptions = new Disposable[7];

	private ImManager imManager;

	private UserService accountManager;

	private EventBus rxManager;

	GroupManager groupManager;

	private GroupChatService groupChatManager;

	private FriendManager friendManager;

	GroupChatManager groupMemberManager;

	private SessionManager sessionStore;

	private FriendAssistManager friendAssistManager;

	private LiveData2<AssistItem> friendAssistData = new LiveData2<>();

	private LiveData2<Map<Long, UserInfo2>> userInfoData = new LiveData2<>();

	private LiveData2<GroupEvent> groupInfoData = new LiveData2<>();

	private LiveData2<AssistStatus> assistStatusData = new LiveData2<>();

	private LiveData2<SessionItem> sessionData = new LiveData2<>();

	public LiveData2<AssistItem> getFriendAssistData() {
		return friendAssistData;
	}

	public LiveData2<Map<Long, UserInfo2>> getUserInfoData() {
		return userInfoData;
	}

	public LiveData2<GroupEvent> getGroupInfoData() {
		return groupInfoData;
	}

	public LiveData2<AssistStatus> getAssistStatusData() {
		return assistStatusData;
	}

	LiveData2<SessionItem> getSessionData() {
		return sessionData;
	}

	public FriendAssistViewModel(Application application) {
		super(application);
		initManagers();
	}

	private void initManagers() {
		// Each lookup pairs a numeric id with the interface it expects. The IM-side managers all
		// share id 102 and are told apart only by their class.
		accountManager = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
		imManager = ComMgrImpl.getInstance().getComponentById(102, ImManager.class);
		groupChatManager = ComMgrImpl.getInstance().getComponentById(102, GroupChatService.class);
		groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
		groupMemberManager = ComMgrImpl.getInstance().getComponentById(102, GroupChatManager.class);
		sessionStore = ComMgrImpl.getInstance().getComponentById(102, SessionManager.class);
		friendAssistManager = ComMgrImpl.getInstance().getComponentById(102, FriendAssistManager.class);
		friendManager = ComMgrImpl.getInstance().getComponentById(102, FriendManager.class);
		rxManager = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

		// When the bus is absent nothing subscribes, so every LiveData2 holder keeps its initial
		// empty state.
		if (rxManager != null) {
			// Every consumer below follows one pattern: cast the incoming Object to the subscribed
			// class, then hand it to a named helper that stores it in the matching holder.
			subscriptions[0] = rxManager.subscribe(AssistItem.class, new Consumer<Object>() {
				@Override
				public void accept(Object o) throws Exception {
					handleFriendAssist((AssistItem) o);
				}

				public void handleFriendAssist(AssistItem item) throws Exception {
					friendAssistData.postValue(item);
				}
			}, true);

			subscriptions[1] = rxManager.subscribe(UserInfoListEvent.class, new Consumer<Object>() {
				@Override
				public void accept(Object o) throws Exception {
					handleUserInfoList((UserInfoListEvent) o);
				}

				public void handleUserInfoList(UserInfoListEvent event) throws Exception {
					// A new map is built for each event and keyed by uid. A repeated uid keeps the
					// later entry, so users [A uid 5, B uid 5] yield {5: B}.
					Map<Long, UserInfo2> map = new HashMap<>();
					for (UserInfo2 userInfo : event.users) {
						map.put(userInfo.uid, userInfo);
					}
					// Unlike the other handlers, which call postValue, this one delivers through
					// setValue.
					userInfoData.setValue(map);
				}
			}, true);

			subscriptions[2] = rxManager.subscribe(AssistStatus.class, new Consumer<Object>() {
				@Override
				public void accept(Object o) throws Exception {
					handleAssistStatus((AssistStatus) o);
				}

				public void handleAssistStatus(AssistStatus status) throws Exception {
					assistStatusData.postValue(status);
				}
			}, true);

			subscriptions[3] = rxManager.subscribe(SessionItem.class, new Consumer<Object>() {
				@Override
				public void accept(Object o) throws Exception {
					handleSessionItem((SessionItem) o);
				}

				public void handleSessionItem(SessionItem item) throws Exception {
					sessionData.postValue(item);
				}
			}, true);

			subscriptions[4] = rxManager.subscribe(GroupEvent.class, new Consumer<Object>() {
				@Override
				public void accept(Object o) throws Exception {
					handleGroupEvent((GroupEvent) o);
				}

				public void handleGroupEvent(GroupEvent event) throws Exception {
					groupInfoData.postValue(event);
				}
			}, true);
		}
	}

	/**
	 * Unsubscribing here detaches all the consumers from the bus. Without it they stay registered
	 * and keep writing into this view model's holders.
	 */
	@Override
	public void release() {
		if (rxManager != null) {
			rxManager.unsubscribe(subscriptions);
		}
	}

	public void loadFriendAssist() {
		// Results are not returned here. They arrive later as AssistItem or AssistStatus events
		// through the subscriptions set up in initManagers.
		friendAssistManager.load();
	}

	public void clearSystemMessages() {
		// The session entry under the key "system_msg_id" is removed before the friend-assist
		// store is cleared.
		sessionStore.remove("system_msg_id");
		friendAssistManager.clear();
	}

	public void sendFriendAssist(AssistRequest request) {
		friendAssistManager.send(request);
	}

	public void updateFriendStatus(long uid, int status) {
		friendManager.updateStatus(uid, status);
	}

	public void updateGroupMember(int groupId, long uid) {
		groupMemberManager.updateMember(groupId, uid);
	}

	public boolean isGroupMember(long groupId, long uid) {
		// The answer comes straight back from the group-member manager, with no caching in this
		// class.
		return groupMemberManager.isMember(groupId, uid);
	}

	public void deleteFriendAssist(AssistRequest request) {
		friendAssistManager.delete(request);
	}

}
