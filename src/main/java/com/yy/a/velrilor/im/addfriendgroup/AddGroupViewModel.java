/*
 * Connects a group screen to the messaging components: the constructor looks up login, IM,
 * group-settings, group-listener and event-bus components from ComMgrImpl and, if the bus is
 * found, subscribes to five event types. Each subscription forwards its event unchanged into a
 * matching SingleLiveEvent that observers reach through the getters, and onCleared hands all five
 * disposables back to the bus. The remaining public methods each forward a single call to the
 * group-settings or group-listener component and return its result where there is one.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupInfoEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMsgRangeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupRejectEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupTimestampEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AddGroupViewModel extends BaseViewModel {

    private LoginApi sdkService;
    private ImCallback imService;
    private GroupSettingsManager groupService;
    private GroupListener messageService;
    private EventBus eventBus;
    /**
     * One slot per subscription made in initServices, indexes 0 to 4; the slots stay null if no
     * event bus was found.
     */
    private Disposable[] subscriptions = new Disposable[5];
    private SingleLiveEvent<GroupInfoEvent> searchResultLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupMsgRangeEvent> joinResultLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<List<GroupInfo>> groupListLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<MemberListResult> inviteLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupTimestampEvent> groupUpdateLiveData = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupRejectEvent> rejectLiveData = new SingleLiveEvent<>();

    public AddGroupViewModel(Application application) {
        super(application);
        initServices();
    }

    public SingleLiveEvent<GroupRejectEvent> getRejectLiveData() {
        return rejectLiveData;
    }
    public SingleLiveEvent<GroupInfoEvent> getSearchResultLiveData() {
        return searchResultLiveData;
    }
    public SingleLiveEvent<GroupMsgRangeEvent> getJoinResultLiveData() {
        return joinResultLiveData;
    }
    public SingleLiveEvent<List<GroupInfo>> getGroupListLiveData() {
        return groupListLiveData;
    }
    public SingleLiveEvent<MemberListResult> getInviteLiveData() {
        return inviteLiveData;
    }
    public SingleLiveEvent<GroupTimestampEvent> getGroupUpdateLiveData() {
        return groupUpdateLiveData;
    }


    private void initServices() {
        // Each component is fetched by a numeric id together with the expected interface; the
        // three group-related ones share the same id.
        sdkService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        groupService = ComMgrImpl.getInstance().getComponentById(102, GroupSettingsManager.class);
        messageService = ComMgrImpl.getInstance().getComponentById(102, GroupListener.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without an event bus no subscription is made, so every live data here keeps its initial
        // empty value.
        if(eventBus != null){
            subscriptions[0] = eventBus.subscribe(GroupInfoEvent.class, new Consumer<GroupInfoEvent>() {
                @Override
                public void accept(GroupInfoEvent groupInfoEvent) throws Exception {
                    // Forwarded as is; all five consumers have this shape and differ only in the
                    // event type and the target live data.
                    searchResultLiveData.setValue(groupInfoEvent);
                }
            }, true);
            subscriptions[1] = eventBus.subscribe(MemberListResult.class, new Consumer<MemberListResult>() {
                @Override
                public void accept(MemberListResult memberListResult) throws Exception {
                    inviteLiveData.setValue(memberListResult);
                }
            }, true);
            subscriptions[2] = eventBus.subscribe(GroupMsgRangeEvent.class, new Consumer<GroupMsgRangeEvent>() {
                @Override
                public void accept(GroupMsgRangeEvent groupMsgRangeEvent) throws Exception {
                    joinResultLiveData.setValue(groupMsgRangeEvent);
                }
            }, true);
            subscriptions[3] = eventBus.subscribe(GroupTimestampEvent.class, new Consumer<GroupTimestampEvent>() {
                @Override
                public void accept(GroupTimestampEvent groupTimestampEvent) throws Exception {
                    groupUpdateLiveData.setValue(groupTimestampEvent);
                }
            }, true);
            subscriptions[4] = eventBus.subscribe(GroupRejectEvent.class, new Consumer<GroupRejectEvent>() {
                @Override
                public void accept(GroupRejectEvent groupRejectEvent) throws Exception {
                    rejectLiveData.setValue(groupRejectEvent);
                }
            }, true);
        }
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if(eventBus != null){
            // Passes the whole array, null slots included if subscribing never ran.
            eventBus.unsubscribe(subscriptions);
        }
    }

    public void joinGroup(long groupId) {
        // groupService must have been found in initServices; it is used here without a null check.
        groupService.clearGroup(groupId);
    }

    /**
     * Each cast drops the high 32 bits of the long, so 4294967297 becomes 1, while ids up to
     * 2147483647 pass unchanged.
     */
    public void queryGroupInfo(long groupId) {
        // The same truncated id is passed for both arguments
        groupService.swapGroups((int) groupId, (int) groupId);
    }

    public void quitGroup(long groupId) {
        // Goes to the group listener component rather than to groupService.
        messageService.onMute(groupId);
    }

    public boolean checkGroupMember(long groupId, long userId) {
        // The result comes straight from groupService.isInRange for this group and user pair.
        return groupService.isInRange(groupId, userId);
    }

    public void sendJoinRequest(int role, String reason) {
        // role and reason are passed unchanged to setNickname.
        groupService.setNickname(role, reason);
    }
}
