/*
 * Bridges IM group and friend events to the forum-creation screen and passes user actions on to
 * the IM managers. When an instance is built, the instance initializer at the end of the class
 * calls setupBindings. That method fetches the services from ComMgrImpl and, if an event bus was
 * found, registers four consumers and keeps their handles in the subscriptions array. Each
 * consumer posts the event it receives into the matching LiveData2, which the screen reads through
 * the getters. release undoes the registrations through the same bus.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.app.Application;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.im.ImManager;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendInfoEvent;
import com.yy.a.velrilor.basesdk.im.friend.FriendManager;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupKickEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStateEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupChatManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * <p> 创建论坛view model</p>
 *
 */

public class AddForumActivityViewModel extends ActivityViewModel {
    /**
     * Group manager behind removeGroup, sendInvite, isMember and sendMessage; it is assigned only
     * in setupBindings and is called here without a null check.
     */
    private GroupChatManager groupManager;
    private FriendManager memberManager;
    private UserService appService;
    private ImManager imService;
    private EventBus rxBus;

    /**
     * One slot per bus subscription, filled at indexes 0 to 3 in registration order; the slots
     * stay null when no bus was found, and release hands the whole array back to the bus.
     */
    private Disposable[] subscriptions = new Disposable[4];

    /**
     * groupInfoEvents, groupMemberEvents, forumEvents and groupStateEvents are each fed by one bus
     * consumer in setupBindings.
     */
    private LiveData2<GroupInfoEvent> groupInfoEvents = new LiveData2<>();
    private LiveData2<GroupKickEvent> groupMemberEvents = new LiveData2<>();
    private LiveData2<List<GroupInfo>> groupListEvents = new LiveData2<>();
    private LiveData2<FriendInfoEvent> forumEvents = new LiveData2<>();
    private LiveData2<GroupStateEvent> groupStateEvents = new LiveData2<>();

    public AddForumActivityViewModel(Application application) {
        super(application);
    }

    public LiveData2<GroupInfoEvent> getGroupInfoEvents() {
        return groupInfoEvents;
    }

    public LiveData2<GroupKickEvent> getGroupMemberEvents() {
        return groupMemberEvents;
    }

    public LiveData2<List<GroupInfo>> getGroupListEvents() {
        return groupListEvents;
    }

    public LiveData2<FriendInfoEvent> getForumEvents() {
        return forumEvents;
    }

    public LiveData2<GroupStateEvent> getGroupStateEvents() {
        return groupStateEvents;
    }

    /**
     * Looks up each dependency by numeric id and class from the ComMgrImpl singleton, then
     * subscribes to the bus; it runs once per instance, after the super constructor and the field
     * initializers but before the constructor body.
     */
    private void setupBindings() {
        appService = ComMgrImpl.getInstance().getComponentById(2,
                UserService.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImManager.class);
        groupManager = ComMgrImpl.getInstance().getComponentById(102,
                GroupChatManager.class);
        memberManager = ComMgrImpl.getInstance().getComponentById(102,
                FriendManager.class);
        rxBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        // Without a bus no consumer is registered, the LiveData2 fields never receive values, and
        // release skips unsubscribing.
        if (rxBus != null) {
            subscriptions[0] = rxBus.subscribe(GroupInfoEvent.class, new Consumer<GroupInfoEvent>() {
                @Override
                public void accept(GroupInfoEvent o) throws Exception {
                    handleGroupInfo(o);
                }

                public void handleGroupInfo(GroupInfoEvent event) throws Exception {
                    groupInfoEvents.postValue(event);
                }
            }, true);
            subscriptions[1] = rxBus.subscribe(FriendInfoEvent.class, new Consumer<FriendInfoEvent>() {
                @Override
                public void accept(FriendInfoEvent o) throws Exception {
                    handleForumEvent(o);
                }

                public void handleForumEvent(FriendInfoEvent event) throws Exception {
                    forumEvents.postValue(event);
                }
            }, true);
            // GroupKickEvent is posted into groupMemberEvents, so observers of
            // getGroupMemberEvents receive kick events.
            subscriptions[2] = rxBus.subscribe(GroupKickEvent.class, new Consumer<GroupKickEvent>() {
                @Override
                public void accept(GroupKickEvent o) throws Exception {
                    handleGroupMember(o);
                }

                public void handleGroupMember(GroupKickEvent event) throws Exception {
                    groupMemberEvents.postValue(event);
                }
            }, true);
            subscriptions[3] = rxBus.subscribe(GroupStateEvent.class, new Consumer<GroupStateEvent>() {
                @Override
                public void accept(GroupStateEvent o) throws Exception {
                    handleGroupState(o);
                }

                public void handleGroupState(GroupStateEvent event) throws Exception {
                    groupStateEvents.postValue(event);
                }
            }, true);
        }
    }

    /**
     * Runs the base cleanup first, then returns all four handles to the bus in one call.
     */
    @Override
    public void release() {
        super.release();
        if (rxBus != null) {
            rxBus.unsubscribe(subscriptions);
        }
    }

    public void removeGroup(long mGroupId) {
        groupManager.leaveGroup(mGroupId);
    }

    public void sendInvite(long mGroupId) {
        groupManager.sendInvite(Integer.valueOf((int) mGroupId), Integer.valueOf((int) mGroupId));
    }

    public void quitGroup(long mGroupId) {
        memberManager.removeFriend(mGroupId);
    }

    public boolean isMember(long mGroupId, long mUid) {
        return groupManager.isMember(mGroupId, mUid);
    }

    public void sendMessage(int mBroadcastEveryone, String forumSubmit) {
        groupManager.sendMessage(mBroadcastEveryone, forumSubmit);
    }

    {
        // Placed after every field declaration so that, by Java's textual initialization order,
        // subscriptions and the LiveData2 fields already exist when setupBindings runs; above
        // them, the store into the still-null subscriptions array would throw
        // NullPointerException.
        setupBindings();
    }
}
