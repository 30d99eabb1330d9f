/*
 * Passes group events from the event bus to the UI and forwards group actions to a
 * GroupSettingsManager. When it is built, it looks up its components and subscribes four event
 * types. Three are republished unchanged through SingleLiveEvents, and the fourth only as its
 * group list. release() returns the four Disposables to the bus. canJoinGroup, applyToGroup and
 * deleteGroup call the manager directly, so they need it to have been found.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListUpdateEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMsgRangeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupRejectEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class GroupSearchViewModel extends BaseViewModel {

    private LoginApi accountService;
    private ImCallback imService;
    private GroupSettingsManager groupService;

    private EventBus eventBus;
    /**
     * Slots 0 to 3, one for each subscription in subscribeEvents. They stay null when no EventBus
     * is found.
     */
    private Disposable[] subscriptions = new Disposable[4];

    private SingleLiveEvent<GroupInfoEvent> groupInfoEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupMsgRangeEvent> groupMsgRangeEvents = new SingleLiveEvent<>();


    /**
     * All field initializers, including those declared below, run before subscribeEvents. So its
     * consumers write into SingleLiveEvents that already exist.
     */
    public GroupSearchViewModel(@NonNull Application application) {
        super(application);
        subscribeEvents();
    }
    /**
     * Unlike the two private event fields above, this one is visible in the package, so classes
     * here can reach it without the getter.
     */
    SingleLiveEvent<GroupRejectEvent> groupRejectEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<GroupRejectEvent> getGroupRejectEvents() {
        return groupRejectEvents;
    }

    public SingleLiveEvent<GroupInfoEvent> getGroupInfoEvents() {
        return groupInfoEvents;
    }
    public SingleLiveEvent<GroupMsgRangeEvent> getGroupMsgRangeEvents() {
        return groupMsgRangeEvents;
    }
    /**
     * Carries only the groups field of each GroupListUpdateEvent, not the event itself.
     */
    SingleLiveEvent<List<GroupInfo>> groupListEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<List<GroupInfo>> getGroupListEvents() {
        return groupListEvents;
    }

    /**
     * Looks up the components, then subscribes only if an EventBus was found. Each consumer's
     * accept delegates to an onEvent that sets one SingleLiveEvent.
     */
    private void subscribeEvents() {

        // services are looked up by component id
        this.accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        this.imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        this.groupService = ComMgrImpl.getInstance().getComponentById(102, GroupSettingsManager.class);
        this.eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);


        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(GroupInfoEvent.class, new Consumer<GroupInfoEvent>() {
                                                             @Override
                                                             public void accept(GroupInfoEvent object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(GroupInfoEvent value) throws Exception {
                                                                 groupInfoEvents.setValue(value);
                                                             }
                                                         }, true
            );

            subscriptions[1] = eventBus.subscribe(GroupMsgRangeEvent.class, new Consumer<GroupMsgRangeEvent>() {
                                                             @Override
                                                             public void accept(GroupMsgRangeEvent object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(GroupMsgRangeEvent value) throws Exception {
                                                                 groupMsgRangeEvents.setValue(value);
                                                             }
                                                         }, true
            );

            subscriptions[2] = eventBus.subscribe(GroupListUpdateEvent.class, new Consumer<GroupListUpdateEvent>() {
                                                             @Override
                                                             public void accept(GroupListUpdateEvent object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             // Unwraps the event here, so observers of
                                                             // groupListEvents never see its other fields.
                                                             public void onEvent(GroupListUpdateEvent value) throws Exception {
                                                                 groupListEvents.setValue(value.groups);
                                                             }
                                                         }, true
            );

            subscriptions[3] = eventBus.subscribe(GroupRejectEvent.class, new Consumer<GroupRejectEvent>() {
                                                             @Override
                                                             public void accept(GroupRejectEvent object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(GroupRejectEvent value) throws Exception {
                                                                 groupRejectEvents.setValue(value);
                                                             }
                                                         }, true
            );


        }

    }

    /**
     * Runs BaseViewModel.release first, then returns all four slots to the bus in one call. When
     * there is no bus, nothing was subscribed.
     */
    @Override
    public void release() {
        super.release();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    /**
     * Has no null check: if no GroupSettingsManager was found, this method and the two below throw
     * NullPointerException. Forwards the id to clearGroup.
     */
    public void deleteGroup(long group) {
        groupService.clearGroup(group);
    }


    /**
     * Returns isInRange for the two ids. GroupSearchAdapter treats true as the case for showing
     * its text label instead of the join button, and for sending row clicks to the settings
     * screen.
     */
    public boolean canJoinGroup(long groupId, long subGroupId) {
        return groupService.isInRange(groupId,subGroupId);

    }

    /**
     * Forwards type and content to setNickname unchanged. The adapter passes a group id as type,
     * with either empty content or the text typed in its dialog.
     */
    public void applyToGroup(int type, String content) {
        groupService.setNickname(type,content);
    }
}
