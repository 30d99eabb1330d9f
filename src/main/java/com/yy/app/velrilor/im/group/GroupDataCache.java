/*
 * Bridges group events from the event bus to relays that observers read, and forwards group
 * actions to the group components. The constructor looks up four group services and the bus, then
 * subscribes four handlers whose Disposables share one array. Three handlers copy event payloads
 * into relays and one triggers a forced group reload. Observers read the relays through the
 * getters, and release must run to drop all four subscriptions.
 */
package com.yy.app.velrilor.im.group;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListUpdateEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMsgRangeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStatusEvent;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class GroupDataCache extends BaseViewModel2 {

    boolean forceRefresh = false;
    GroupManager groupCallback;
    GroupSettingsManager groupFolderCallback;
    private ChatSessionManager sessionService;

    private GroupMsgStore groupChatService;

    /**
     * Slots 0 to 2 hold the relay subscriptions and slot 3 holds the reload subscription; release
     * hands the whole array back to the bus in one call.
     */
    Disposable[] subscriptions = new Disposable[4];
    SingleLiveEvent<List<GroupInfo>> groupListRelay = new SingleLiveEvent<>();
    /**
     * Fed both by GroupListUpdateEvent payloads and by non-empty results of refreshGroups, so
     * observers cannot tell the two sources apart.
     */
    SingleLiveEvent<List<GroupInfo>> groupFolderRelay = new SingleLiveEvent<>();
    SingleLiveEvent<GroupStatusEvent> groupSettingRelay = new SingleLiveEvent<>();

    EventBus envConfig;

    /**
     * envConfig is used here without a null check, so the bus lookup must succeed for construction
     * to finish, even though release tolerates a null bus.
     */
    public GroupDataCache(Application application) {
        super(application);
        groupCallback = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        groupFolderCallback = ComMgrImpl.getInstance().getComponentById(102, GroupSettingsManager.class);
        groupChatService = ComMgrImpl.getInstance().getComponentById(102, GroupMsgStore.class);
        sessionService = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
        envConfig = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        //订阅群相关事件
        subscriptions[0] = envConfig.subscribe(GroupListEvent.class, new Consumer<GroupListEvent>() {
            @Override
            public void accept(GroupListEvent groupListEvent) {
                groupListRelay.setValue(groupListEvent.groups);
            }
        }, true);

        subscriptions[1] = envConfig.subscribe(GroupListUpdateEvent.class, new Consumer<GroupListUpdateEvent>() {
            @Override
            public void accept(GroupListUpdateEvent listUpdateEvent) {
                groupFolderRelay.setValue(listUpdateEvent.groups);
            }
        }, true);

        subscriptions[2] = envConfig.subscribe(GroupStatusEvent.class, new Consumer<GroupStatusEvent>() {
            @Override
            public void accept(GroupStatusEvent linkEvent) {
                groupSettingRelay.setValue(linkEvent);
            }
        }, true);

        subscriptions[3] = envConfig.subscribe(GroupMsgRangeEvent.class, new Consumer<GroupMsgRangeEvent>() {
            @Override
            public void accept(GroupMsgRangeEvent groupMsgRangeEvent) {
                // Any GroupMsgRangeEvent forces a reload and its return value is dropped. Unlike
                // the other three subscriptions, this one uses the two-argument subscribe.
                groupCallback.getGroups(true);
            }
        });
    }

    public SingleLiveEvent<List<GroupInfo>> getGroupListRelay() {
        return groupListRelay;
    }

    public SingleLiveEvent<List<GroupInfo>> getGroupFolderRelay() {
        return groupFolderRelay;
    }

    public SingleLiveEvent<GroupStatusEvent> getGroupSettingRelay() {
        return groupSettingRelay;
    }

    /**
     * Returns nothing. The list that getGroups(true) returns is posted to the folder relay only
     * when it is non-empty, so an empty or null result leaves observers untouched.
     */
    public void refreshGroups() {
        if (groupCallback == null) {
            return;
        }

        List<GroupInfo> groupList = groupCallback.getGroups(true);
        if (!CollectionUtils.isEmpty(groupList)) {
            groupFolderRelay.postValue(groupList);
        }
    }

    public void subscribeGroups(List<GroupInfo> groups) {
        if (groupCallback != null) {
            // There is no null check on the list, so a null list throws when groupCallback is
            // present, and an empty list does nothing. Each entry requests one group update by
            // main and sub id.
            for (GroupInfo group : groups) {
                groupCallback.updateGroup(group.groupId, group.subGroupId);
            }
        }
    }

    public void quitGroupOrFolder(long groupId, long subId) {
        // Requires the settings component lookup to have succeeded, because this method has no
        // null guard.
        groupFolderCallback.setGroupRange((int) groupId, (int) subId);
    }

    @Override
    public void release() {
        // Parent cleanup runs first, and the subscriptions are dropped only if the bus was found.
        super.release();
        if (envConfig != null) {
            envConfig.unsubscribe(subscriptions);
        }
    }
}
