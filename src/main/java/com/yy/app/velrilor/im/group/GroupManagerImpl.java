/*
 * Implements the group component: it answers group lookups from a local repository, falls back to
 * a remote repository, and turns repository callbacks into bus events through the EventListener
 * obtained when the host attaches. Injection in the constructor fills both repositories.
 * onHostAttached must run before any path that posts events without a null check or that fetches
 * components through serviceHub. Background loads run on the shared executor as GroupLoadTask and
 * GroupListLoadTask. On a local hit these tasks re-enter onGroupsRemoved or onGroupsLoaded with
 * dataFrom 0, so no repository write happens. Message muting is kept per id in app preferences,
 * separate from each group's cached mode.
 */
package com.yy.app.velrilor.im.group;

import android.os.HandlerThread;

import com.im.outlet.ImOutlet;
import com.im.outlet.group.GroupOutlet;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.member.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListUpdateEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMemberChangedEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMembersEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupSettingEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStatusEvent;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.GroupChatSessionItem;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.frameworks.utils.prefs.AppPrefs;
import com.yy.a.velrilor.im.GroupController;
import com.yy.a.velrilor.im.group.di.component.GroupComponentImpl;
import com.yy.a.velrilor.im.group.di.component.GroupComponent;
import com.yy.a.velrilor.im.group.di.module.RepositoryModule;
import com.yy.a.velrilor.im.group.msgmode.MsgRcvModeConverter;
import com.yy.a.velrilor.im.group.repository.GroupSyncListener;
import com.yy.a.velrilor.im.group.repository.cache.GroupInfoRepository;
import com.yy.a.velrilor.im.group.repository.remote.IMGroupExtHandler;
import com.yy.a.velrilor.im.group.repository.remote.RemoteGroupRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * 群信息的管理
 *
 */
public class GroupManagerImpl extends ComponentManager implements ComponentHandler,
        GroupManager, GroupSettingsManager, GroupController, GroupSyncListener {

    @Inject
    GroupInfoRepository localRepository;

    @Inject
    RemoteGroupRepository remoteRepository;

    ComponentHost serviceHub;
    private GroupComponent groupClient;

    /**
     * Started in onHostAttached; its looper backs the handler registered with ImOutlet.
     */
    private HandlerThread workerThread = new HandlerThread("BUDDY_SERVICE_WORKER_THREAD");

    /**
     * 事件和提示信息
     */
    private EventListener appInfo;

    public GroupManagerImpl(Component component) {
        super(component);
        initialize();
    }

    /**
     * Registers five interface classes for this component, then builds the group component with a
     * RepositoryModule bound to this object and injects localRepository and remoteRepository.
     * start, stop and the lookups use those fields without checks, so injection has to finish
     * inside the constructor.
     */
    private void initialize() {
        registerComponentClass(Component.class);
        registerComponentClass(GroupManager.class);
        registerComponentClass(GroupSettingsManager.class);
        registerComponentClass(ComponentHandler.class);
        registerComponentClass(GroupController.class);

        groupClient = GroupComponentImpl.builder()
                .repositoryModule(new RepositoryModule(this))
                .build();
        groupClient.inject(this);
    }

    /**
     * Clears the local group cache on stop; start registers the database listener again.
     */
    @Override
    public void stop() {
        localRepository.clear();
    }

    @Override
    public void start() {
        localRepository.registerDbListener();
    }

    @Override
    public void refresh() {
        // Always forces a remote fetch, whatever the local cache holds.
        getGroups(true);
    }

    @Override
    public void onHostAttached(ComponentHost componentHost, int i) {
        // appInfo is set only here. onGroupMembers, onGroupMessage, onGroupUpdated, onGroupStatus,
        // findGroupIncludingHidden and the forbidden branch of setMsgRcvMode call it without a
        // null check, so they need the host attached first.
        serviceHub = componentHost;
        appInfo = componentHost.getComponentById(3, EventListener.class);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive. A second attach would call start again and throw IllegalThreadStateException.
        workerThread.start();
        IMGroupExtHandler groupHandler = new IMGroupExtHandler(workerThread.getLooper(), serviceHub);
        ImOutlet.registerHandler(groupHandler);

    }

    @Override
    public void onGroupsLoaded(List<GroupInfo> groups, int dataFrom) {
        // Only dataFrom 1 writes the list to the local repository, while the local-hit task passes
        // 0. The list is then merged in place with persisted fields and posted as a
        // GroupListUpdateEvent.
        if (dataFrom == 1) {
            cacheGroups(groups);
        }
        mergeGroupInfo(groups);
        postGroupListEvent(groups);
    }

    @Override
    public void onGroupsRemoved(List<GroupInfo> groups, int dataFrom) {
        // Only dataFrom 1 deletes the groups locally. Either way the groups are posted as a
        // GroupListEvent, which GroupLoadTask relies on to report a single cached group.
        if (dataFrom == 1) {
            persistGroups(groups);
        }

        postGroupInfoEvent(groups);
    }

    @Override
    public void onGroupMembers(int groupAliasId, ArrayList<GroupMemberInfo> memberList, int dataFrom) {
        // Member lists with any other dataFrom are dropped and no event is posted.
        if (dataFrom == 1) {
            GroupMembersEvent membersEvent = new GroupMembersEvent(groupAliasId, memberList);
            appInfo.onEvent(membersEvent);
        }
    }

    @Override
    public void onGroupMessage(boolean joined, GroupMemberInfo member) {
        GroupMemberChangedEvent changedEvent = new GroupMemberChangedEvent(joined, member);
        appInfo.onEvent(changedEvent);
    }

    @Override
    public void onGroupUpdated(int status, int groupId, int folderId, long timeTag, boolean refreshIcon) {
        // The cached entry is dropped before the uid check, so it is removed even when no event is
        // posted.
        if (localRepository != null) {
            localRepository.removeGroup(groupId, folderId);
        }
        LoginApi loginCallback = serviceHub.getComponentById(2, LoginApi.class);
        GroupManager callback = serviceHub.getComponentById(102, GroupManager.class);

        // Nothing is posted unless timeTag equals the login uid exactly.
        if (timeTag == loginCallback.getUid()) {
            GroupStatusEvent linkEvent = new GroupStatusEvent(status, groupId, folderId, timeTag, refreshIcon);
            appInfo.onEvent(linkEvent);

            // On status 200 the group's chat session is removed, its messages are marked read, and
            // setAllGroupsEnabled(true) is called on the GroupManager fetched from the host. On
            // this class that call queues a GroupListLoadTask that skips the cache and calls
            // remoteRepository.getAllGroups.
            if (status == 200) {
                updateGroupSession(groupId, folderId);
                updateGroupChat(groupId, folderId);

                callback.setAllGroupsEnabled(true);
            }
        }
    }

    public void updateGroupChat(long mainGroup, long subGroup) {
        GroupMsgStore groupChatMgr = serviceHub.getComponentById(102, GroupMsgStore.class);
        if (groupChatMgr != null) {
            groupChatMgr.markRead(mainGroup, subGroup);
        }
    }

    public void updateGroupSession(long mainGroup, long subGroup) {
        ChatSessionManager sessionMgr = serviceHub.getComponentById(102, ChatSessionManager.class);
        if (sessionMgr != null) {
            // A fresh item holding the folder id, the group id and the group-chat type describes
            // the session to remove.
            GroupChatSessionItem sessionInfo = new GroupChatSessionItem();
            sessionInfo.setFolderId(subGroup);
            sessionInfo.setGroupId(mainGroup);
            sessionInfo.setType(ChatSessionType.GROUP_CHAT_SESSION);
            sessionMgr.removeSession(sessionInfo);
        }
    }

    @Override
    public GroupInfo findGroupIncludingHidden(int groupId, int folderId, boolean forceUpdate) {
        // A local hit with forceUpdate false is both returned and posted as a one-element
        // GroupListEvent. A miss or a forced update returns whatever remoteRepository.findGroup
        // returns and posts nothing here.
        GroupInfo groupInfo = localRepository.findGroup(groupId, folderId);
        if (groupInfo != null && !forceUpdate) {
            List<GroupInfo> groupList = new ArrayList<>();
            groupList.add(groupInfo);

            GroupListEvent groupListEvent = new GroupListEvent();
            groupListEvent.groups = groupList;
            appInfo.onEvent(groupListEvent);
        } else {
            return remoteRepository.findGroup(groupId, folderId);
        }

        return groupInfo;
    }

    @Override
    public GroupInfo findGroup(int groupId, int folderId) {
        // Reads only the in-memory cache and returns null on a miss. The miss schedules
        // findGroupIncludingHidden on the executor, which posts a GroupListEvent if the repository
        // holds the group and otherwise queries the remote repository. Example: for an uncached
        // group 7, folder 0, the call returns null at once while the lookup continues in the
        // background.
        GroupInfo groupInfo = localRepository.getCachedGroup(groupId, folderId);

        // 缓存中没有查到则进行网络查找
        if (groupInfo == null) {
            SchedulerProvider.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    findGroupIncludingHidden(groupId, folderId, false);
                }
            });
        }

        return groupInfo;//缓存中查到的数据
    }

    @Override
    public void updateGroupFlag(int groupId, int folderId, boolean refreshIcon) {
        // The class lock covers only the submission; GroupLoadTask runs on the executor without
        // it, and refreshIcon becomes the task's forceRefresh.
        synchronized (GroupManagerImpl.class) {
            SchedulerProvider.getInstance().getExecutorService().execute(new GroupLoadTask(groupId, folderId, refreshIcon));
        }
    }

    /**
     * 更新群信息，就单一的更新，刷新缓存
     */
    @Override
    public void updateGroup(int groupId, int subId) {
        // 直接远程获取
        remoteRepository.findGroup(groupId, subId);
    }

    @Override
    public GroupInfo removeGroup(int groupId, int subId) {
        return localRepository.findGroup(groupId, subId);
    }

    @Override
    public List<GroupInfo> getAllGroups() {
        return localRepository.getCachedGroups();
    }

    @Override
    public List<GroupInfo> getGroups(boolean forceRefresh) {
        // The local list is returned at once, and the result of the remote fetch does not replace
        // groupList here. Example: an empty cache with forceRefresh false still calls
        // remoteRepository.getAllGroups and returns the empty list unchanged.
        List<GroupInfo> groupList = localRepository.getAllGroups();
        if (CollectionUtils.isEmpty(groupList) || forceRefresh) {
            remoteRepository.getAllGroups();
        }

        mergeGroupInfo(groupList);
        return groupList;
    }

    @Override
    public void setAllGroupsEnabled(boolean forceRefresh) {
        synchronized (GroupManagerImpl.class) {
            SchedulerProvider.getInstance().getExecutorService().
                    execute(new GroupListLoadTask(forceRefresh));
        }
    }

    /**
     * Loads one group off the calling thread. A cached hit without forceRefresh is reported
     * through onGroupsRemoved with dataFrom 0, which posts a GroupListEvent and deletes nothing.
     * In every other case the remote repository is queried.
     */
    private class GroupLoadTask implements Runnable {
        boolean forceRefresh;
        int groupId;
        int folderId;

        GroupLoadTask(int groupId, int folderId, boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            this.groupId = groupId;
            this.folderId = folderId;
        }

        @Override
        public void run() {
            GroupInfo groupInfo = localRepository.findGroup(groupId, folderId);
            if (groupInfo != null && !forceRefresh) {
                onGroupsRemoved(Arrays.asList(groupInfo), 0);
            } else {
                remoteRepository.findGroup(groupId, folderId);
            }
        }
    }

    /**
     * Loads the whole list off the calling thread. A non-empty cache without forceRefresh goes
     * through onGroupsLoaded with dataFrom 0, which merges and posts a GroupListUpdateEvent
     * without saving again. An empty cache or a forced run queries the remote repository.
     */
    private class GroupListLoadTask implements Runnable {
        boolean forceRefresh;

        GroupListLoadTask(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            List<GroupInfo> groupList = localRepository.getAllGroups();
            if (!CollectionUtils.isEmpty(groupList) && !forceRefresh) {
                onGroupsLoaded(groupList, 0);
            } else {
                remoteRepository.getAllGroups();
            }
        }
    }

    /**
     * Overwrites matching entries of the given list in place, using the copies that
     * localRepository.filterGroups returns. Example: groups [A, B], with filterGroups giving [A2]
     * where A2.equals(A), results in A.copyFrom(A2) and leaves B unchanged. Because of the break,
     * only the first equal entry in groups is updated.
     */
    private void mergeGroupInfo(List<GroupInfo> groups) {
        if (CollectionUtils.isEmpty(groups)) {
            return;
        }

        List<GroupInfo> persistedGroups = localRepository.filterGroups(groups);
        for (GroupInfo persistedGroup : persistedGroups) {
            for (GroupInfo target : groups) {
                if (persistedGroup.equals(target)) {
                    target.copyFrom(persistedGroup);
                    break;
                }
            }
        }
    }

    private void postGroupListEvent(List<GroupInfo> groups) {
        if (appInfo != null) {
            GroupListUpdateEvent upateEvent = new GroupListUpdateEvent();
            upateEvent.groups = (groups);
            appInfo.onEvent(upateEvent);
        }
    }

    private void postGroupInfoEvent(List<GroupInfo> groups) {
        if (appInfo != null) {
            GroupListEvent groupListEvent = new GroupListEvent();
            groupListEvent.groups = groups;
            appInfo.onEvent(groupListEvent);
        }
    }

    /**
     * Deletes the given groups from the local repository; onGroupsRemoved calls it for dataFrom 1.
     */
    private void persistGroups(List<GroupInfo> groups) {
        localRepository.deleteAll(groups);
    }

    private void cacheGroups(List<GroupInfo> groups) {
        localRepository.saveAll(groups);
    }

    @Override
    public void removeMembers(int groupId, ArrayList<Long> uidList) {
        // Forwards the group and uid list to remoteRepository.queryMembers and changes nothing
        // locally.
        remoteRepository.queryMembers(groupId, uidList);
    }

    @Override
    public void addMember(GroupMemberInfo member) {
        GroupOutlet.addMember(member.groupId, member.uid, member.folderId, member.nickName,
                member.role, member.joinTime, member.remark, member.inviterUid,
                member.extra);
    }

    @Override
    public void setGroupRange(long mainGroup, long subGroup) {
        Logger.info(this, "quitGroupOrFolder groupId = " + mainGroup + ", folderId = " + subGroup);
        GroupOutlet.quitGroupOrFolder((int) mainGroup, (int) subGroup);
    }

    @Override
    public void setMsgRcvMode(int groupId, int subId, GroupInfo.GroupMsgRcvMode mode) {
        Logger.info(this, "setGroupMessageReceiveMode groupId = " + groupId + ", folderId = " + subId + ", mode = " + mode);
        // Forbidden mode never reaches GroupOutlet: the flag is stored in preferences and a
        // GroupSettingEvent with the converted code is posted from here. Every other mode is sent
        // through GroupOutlet, and the cached mode is not changed in this method.
        if (mode == GroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden) {
            //禁言只保存在本地

            setGroupMsgForbidden(groupId, subId, true);
            GroupSettingEvent settingEvent = new GroupSettingEvent(groupId, subId, MsgRcvModeConverter.toCode(mode));
            appInfo.onEvent(settingEvent);
        } else {
            GroupOutlet.setMsgRcvMode(groupId, subId, MsgRcvModeConverter.toCode(mode));
        }
    }

    @Override
    public void onGroupStatus(int groupId, int subId, int rcvMode) {
        // Any status update clears the local forbidden flag first, so a received mode replaces a
        // local mute. The cached group, if present, takes the converted mode, and the event is
        // posted even when the group is not cached.
        setGroupMsgForbidden(groupId, subId, false);
        GroupInfo group = localRepository.findGroup(groupId, subId);
        if (group != null) {
            group.msgRcvMode = MsgRcvModeConverter.fromCode(rcvMode);
        }
        GroupSettingEvent settingEvent = new GroupSettingEvent(groupId, subId, rcvMode);
        appInfo.onEvent(settingEvent);
    }

    @Override
    public GroupInfo.GroupMsgRcvMode getMsgRcvMode(int groupId, int subId) {
        // The local forbidden flag takes precedence over the cached mode, and a group missing from
        // the repository reads as Msg_Rcv_Default.
        if (isGroupMsgForbidden(groupId, subId)) {
            return GroupInfo.GroupMsgRcvMode.Msg_Rcv_Forbidden;
        }

        GroupInfo group = localRepository.findGroup(groupId, subId);
        return group != null ? group.msgRcvMode : GroupInfo.GroupMsgRcvMode.Msg_Rcv_Default;
    }

    private boolean isGroupMsgForbidden(long groupId, long subId) {
        long id;
        // The preference key uses subId when it is non-zero and groupId otherwise. Example: group
        // 5, sub 0 reads group_msg_forbidden_5, and group 5, sub 9 reads group_msg_forbidden_9.
        // setGroupMsgForbidden builds the same key, so the two methods must stay in step.
        if (subId != 0) {
            id = subId;
        } else {
            id = groupId;
        }
        SdkContext sdkContext = serviceHub.getComponentById(0, SdkContext.class);
        String key = "group_msg_forbidden_" + id;
        return AppPrefs.getInstance(sdkContext.getApplicationContext()).getBoolean(key, false);
    }

    private void setGroupMsgForbidden(long groupId, long subId, boolean forbid) {
        long id;
        if (subId != 0) {
            id = subId;
        } else {
            id = groupId;
        }
        SdkContext sdkContext = serviceHub.getComponentById(0, SdkContext.class);
        String key = "group_msg_forbidden_" + id;
        AppPrefs.getInstance(sdkContext.getApplicationContext()).setBoolean(key, forbid);
    }


    @Override
    public void clearGroup(long groupAliasId) {
        // Negative alias ids are ignored; ids of zero and above are narrowed to int and requested
        // through GroupOutlet.
        if (groupAliasId >= 0) {
            Logger.info(this, "requestGroupByGroupAliasId groupAliasId = " + groupAliasId);
            GroupOutlet.requestGroupByAliasId((int) groupAliasId);
        }
    }

    @Override
    public boolean isInRange(long mainGroup, long subGroup) {
        return localRepository.containsGroup((int) mainGroup, (int) subGroup);
    }

    @Override
    public void setNickname(int groupAliasId, String nickname) {
        GroupOutlet.setNickname(groupAliasId, nickname);
    }

    @Override
    public void setMemberTimestamp(int groupAliasId, long timestamp) {
        GroupOutlet.setMemberTimestamp(groupAliasId, timestamp);
    }

    @Override
    public void swapGroups(Integer oldPos, Integer newPos) {
        // Both positions are unboxed here, so a null Integer throws NullPointerException.
        GroupOutlet.swapGroups(oldPos, newPos);
    }

    @Override
    public void updateGroupSettings(int groupAliasId, int msgRcvFlags, long iconModifyTime, int defaultIcon, int iconMd5) {
        GroupOutlet.updateGroupSettings(groupAliasId, msgRcvFlags, iconModifyTime, defaultIcon, 0, iconMd5);
    }

}
