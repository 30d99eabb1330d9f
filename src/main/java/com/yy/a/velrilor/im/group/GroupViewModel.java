/*
 * Relays group events from the app event bus into LiveData for a fragment, and forwards group load
 * and sync requests to the group managers. The constructor looks up the managers and the bus from
 * ComMgrImpl, then subscribes four handlers and stores their disposables in the disposables array
 * in the order it subscribes them. release hands that whole array back to the bus. The handlers
 * write with postValue, while loadGroups writes with setValue.
 */
package com.yy.a.velrilor.im.group;

import android.app.Application;

import com.yy.a.velrilor.base.FragmentViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoUpdateEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupKickEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStateEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupChatManager;
import com.yy.a.velrilor.basesdk.im.groupchat.GroupMsgManager;
import com.yy.a.velrilor.basesdk.im.session.SessionManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class GroupViewModel extends FragmentViewModel {
    boolean loaded = false;
    /**
     * One slot per bus subscription, filled at fixed indexes by the constructor. release passes
     * the whole array to unsubscribe in a single call.
     */
    Disposable[] disposables = new Disposable[4];

    /**
     * Written by the GroupListEvent handler in this class. loadGroups does not touch it, so this
     * list changes only when that event arrives.
     */
    LiveData2<List<GroupInfo>> groupList = new LiveData2<>();
    /**
     * Written by both the GroupInfoUpdateEvent handler and loadGroups, so whichever of the two
     * writes last decides what observers see.
     */
    LiveData2<List<GroupInfo>> recentGroups = new LiveData2<>();
    LiveData2<GroupStateEvent> groupState = new LiveData2<>();

    GroupManager groupManager;
    GroupChatManager groupChatManager;

    private GroupMsgManager chatManager;
    private SessionManager sessionManager;

    EventBus eventBus;

    public GroupViewModel(Application application) {
        super(application);
        groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        groupChatManager = ComMgrImpl.getInstance().getComponentById(102, GroupChatManager.class);
        chatManager = ComMgrImpl.getInstance().getComponentById(102, GroupMsgManager.class);
        sessionManager = ComMgrImpl.getInstance().getComponentById(102, SessionManager.class);
        // The bus has to be resolved before the subscriptions below, because each one stores its
        // handle at a fixed index of disposables.
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // GroupListEvent carries the list itself, so groupList receives e.groups and not the event
        // object.
        disposables[0] = eventBus.subscribe(GroupListEvent.class, new Consumer<GroupListEvent>() {
            @Override
            public void accept(GroupListEvent e) throws Exception {
                onEvent(e);
            }

            public void onEvent(GroupListEvent e) throws Exception {
                groupList.postValue(e.groups);
            }
        }, true);

        // The groups in this event feed recentGroups, which is the same LiveData that loadGroups
        // fills directly.
        disposables[1] = eventBus.subscribe(GroupInfoUpdateEvent.class, new Consumer<GroupInfoUpdateEvent>() {
            @Override
            public void accept(GroupInfoUpdateEvent groupInfoUpdateEvent) throws Exception {
                onEvent(groupInfoUpdateEvent);
            }

            public void onEvent(GroupInfoUpdateEvent e) throws Exception {
                recentGroups.postValue(e.groups);
            }
        }, true);

        // Unlike the two list handlers, this one posts the whole event, so observers of groupState
        // read its fields themselves.
        disposables[2] = eventBus.subscribe(GroupStateEvent.class, new Consumer<GroupStateEvent>() {
            @Override
            public void accept(GroupStateEvent groupStateEvent) throws Exception {
                onEvent(groupStateEvent);
            }

            public void onEvent(GroupStateEvent event) throws Exception {
                groupState.postValue(event);
            }
        }, true);

        // A kick leads to a fresh call to getGroups(true), the same call loadGroups makes. The
        // returned list is dropped here, so no LiveData changes directly from this handler.
        disposables[3] = eventBus.subscribe(GroupKickEvent.class, new Consumer<GroupKickEvent>() {
            @Override
            public void accept(GroupKickEvent groupKickEvent) throws Exception {
                onEvent(groupKickEvent);
            }

            public void onEvent(GroupKickEvent event) throws Exception {
                groupManager.getGroups(true);
            }
        });
    }

    public LiveData2<List<GroupInfo>> getGroupList() {
        return groupList;
    }

    public LiveData2<List<GroupInfo>> getRecentGroups() {
        return recentGroups;
    }

    public LiveData2<GroupStateEvent> getGroupState() {
        return groupState;
    }

    /**
     * The list returned by getGroups(true) goes into recentGroups, not groupList. A null or
     * empty result leaves the previous value in place rather than clearing it.
     */
    public void loadGroups() {
        if (groupManager != null) {
            List<GroupInfo> groupInfos = groupManager.getGroups(true);
            if (!CollectionUtils.isEmpty(groupInfos)) {
                recentGroups.setValue(groupInfos);
            }
        }
    }

    /**
     * Calls updateGroup once per entry with that entry's groupId and subGroupId pair. An empty
     * list does nothing. When the manager is present, groups must be non-null, because iterating a
     * null list throws.
     */
    public void updateGroups(List<GroupInfo> groups) {
        if (groupManager != null) {
            for (GroupInfo info : groups) {
                groupManager.updateGroup(info.groupId, info.subGroupId);
            }
        }
    }

    /**
     * Both ids are passed on whole, as syncGroup takes long ids.
     */
    public void updateGroupChat(long uid, long groupId) {
        groupChatManager.syncGroup(uid, groupId);
    }

    @Override
    public void release() {
        super.release();
        // super.release() runs first. The four handles are then released together, but only when a
        // bus was found at construction.
        if (eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }
}
