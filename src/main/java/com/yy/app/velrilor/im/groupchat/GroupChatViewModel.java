/*
 * Supports the forum settings screen by looking up the login, group, message-store and session
 * components by id, and by relaying four group event types from the event bus into SingleLiveEvent
 * holders that the activity observes. Each subscription's consumer only calls setValue on its
 * holder, and release() unsubscribes all four disposables together. The remaining methods forward
 * calls to the group manager, the settings manager, the message store or the session manager, and
 * several of them narrow long ids to int on the way. When the event bus component is absent, no
 * subscriptions are made and the four live events never fire.
 */
package com.yy.app.velrilor.im.groupchat;

import android.app.Application;
import android.text.TextUtils;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMemberChangedEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMembersEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupSettingEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStatusEvent;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class GroupChatViewModel extends BaseViewModel {
    GroupManager groupService;
    GroupSettingsManager groupRepository;
    private LoginApi accountService;
    private ImCallback imService;
    private GroupMsgStore groupChatService;
    private ChatSessionManager sessionService;
    private EventBus eventBus;
    /**
     * The slots follow subscription order: 0 is members, 1 is status, 2 is member change and 3 is
     * setting. All four stay null when eventBus is null.
     */
    Disposable[] disposables = new Disposable[4];
    /**
     * Each holder receives every event of its type that the bus delivers, with no filtering by
     * group or folder, so observers must filter for themselves.
     */
    SingleLiveEvent<GroupMembersEvent> groupListLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupStatusEvent> msgLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupMemberChangedEvent> nickLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupSettingEvent> settingLiveData = new SingleLiveEvent<>();


    public GroupChatViewModel(Application application) {
        super(application);

        initServices();
    }


    private void initServices() {
        // Each component is looked up once per view model; of these, only eventBus and
        // sessionService are checked for null before use.
        accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        groupChatService = ComMgrImpl.getInstance().getComponentById(102, GroupMsgStore.class);
        groupService = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        groupRepository = ComMgrImpl.getInstance().getComponentById(102, GroupSettingsManager.class);
        sessionService = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);

        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(GroupMembersEvent.class, new Consumer<GroupMembersEvent>() {
                @Override
                public void accept(GroupMembersEvent groupMembersEvent) throws Exception {
                    onEvent(groupMembersEvent);
                }

                public void onEvent(GroupMembersEvent groupMembersEvent) throws Exception {
                    groupListLiveData.setValue(groupMembersEvent);
                }
            }, true);
            disposables[1] = eventBus.subscribe(GroupStatusEvent.class, new Consumer<GroupStatusEvent>() {
                @Override
                public void accept(GroupStatusEvent groupStatusEvent) throws Exception {
                    onEvent(groupStatusEvent);
                }

                public void onEvent(GroupStatusEvent groupStatusEvent) throws Exception {
                    msgLiveData.setValue(groupStatusEvent);
                }
            }, true);
            disposables[2] = eventBus.subscribe(GroupMemberChangedEvent.class, new Consumer<GroupMemberChangedEvent>() {
                @Override
                public void accept(GroupMemberChangedEvent groupMemberChangedEvent) throws Exception {
                    onEvent(groupMemberChangedEvent);
                }

                public void onEvent(GroupMemberChangedEvent groupMemberChangedEvent) throws Exception {
                    nickLiveData.setValue(groupMemberChangedEvent);
                }
            }, true);
            disposables[3] = eventBus.subscribe(GroupSettingEvent.class, new Consumer<GroupSettingEvent>() {
                @Override
                public void accept(GroupSettingEvent groupSettingEvent) throws Exception {
                    onEvent(groupSettingEvent);
                }

                public void onEvent(GroupSettingEvent groupSettingEvent) throws Exception {
                    settingLiveData.setValue(groupSettingEvent);
                }
            }, true);
        }
    }

    public SingleLiveEvent<GroupMembersEvent> getGroupListLiveData() {
        return groupListLiveData;
    }

    public SingleLiveEvent<GroupStatusEvent> getMsgLiveData() {
        return msgLiveData;
    }

    public SingleLiveEvent<GroupMemberChangedEvent> getNickLiveData() {
        return nickLiveData;
    }

    public SingleLiveEvent<GroupSettingEvent> getSettingLiveData() {
        return settingLiveData;
    }

    @Override
    public void release() {
        // The whole array is unsubscribed in one call; without an event bus there is nothing to
        // undo.
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }

    /**
     * Returns the login user's nick when it is non-empty. Otherwise it returns the cached nick
     * found for getUid(), and "" when neither exists.
     */
    public String getForumName() {
        // getLoginUserInfo() and findUserInfo() are each called again for the return value rather
        // than being held in a local variable.
        if (accountService.getLoginUserInfo() != null
                && !TextUtils.isEmpty(accountService.getLoginUserInfo().ticket)) {
            return accountService.getLoginUserInfo().ticket;
        }
        if (accountService.findUserInfo(accountService.getUid()) != null
                && !TextUtils.isEmpty(accountService.findUserInfo(accountService.getUid()).nickName)) {
            return accountService.findUserInfo(accountService.getUid()).nickName;
        }
        return "";
    }

    public GroupInfo getGroupInfo(int id, int subId) {
        return groupService.findGroup(id, subId);
    }

    /**
     * Calls removeMembers on the settings manager for this group with only the current uid; the
     * activity calls this once, at the end of onCreate.
     */
    public void requestGroupInfo(int groupId) {
        ArrayList<Long> uidList = new ArrayList<>();
        // Always a one-element list holding getUid().
        uidList.add(accountService.getUid());
        groupRepository.removeMembers(groupId, uidList);
    }

    public void updateGroupMember(GroupMemberInfo groupMemberInfo) {
        groupRepository.addMember(groupMemberInfo);
    }

    public void clearMessages(long forumId, long folderId) {
        // Delegates to the message store's markRead for the forum and folder pair; the activity
        // calls clearSession right after it.
        groupChatService.markRead(forumId, folderId);
    }

    public void clearSession(long forumId, long folderId) {
        if (sessionService != null) {
            // A fresh item carrying only the group id, the folder id and the group-chat type
            // identifies the session to remove; nothing happens when the session manager is
            // missing.
            GroupChatSessionItem sessionItem = new GroupChatSessionItem();
            sessionItem.setFolderId(folderId);
            sessionItem.setGroupId(forumId);
            sessionItem.setType(ChatSessionType.GROUP_CHAT_SESSION);
            sessionService.removeSession(sessionItem);
        }
    }

    public void quitGroup(long forumId, long folderId) {
        // Ids are truncated to int before being passed on as long
        groupRepository.setGroupRange((long) (int) forumId, (long) (int) folderId);
    }

    public GroupInfo.GroupMsgRcvMode getRcvMode(long forumId, long folderId) {
        // The ids are narrowed to int here as well, which matches the (int) ids used for the group
        // lookup.
        return groupRepository.getMsgRcvMode((int) forumId, (int) folderId);
    }

    public void setRcvMode(int forumId, int folderId, GroupInfo.GroupMsgRcvMode groupMsgRcvMode) {
        // This method takes ints directly, so callers narrow the ids themselves.
        groupRepository.setMsgRcvMode(forumId, folderId, groupMsgRcvMode);
    }

    public int getMemberCount(int forumId, int folderId) {
        // Looks up the group by the forum id and the folder id
        GroupInfo groupInfo = groupService.findGroup(forumId, folderId);
        // Returns 0 rather than failing when the group is unknown, so the activity can format the
        // count without a check.
        if (groupInfo == null) {
            return 0;
        }
        return groupInfo.memberCount;
    }
}
