/*
 * Connects the add-friend screen to friend events from the IM layer and passes friend actions on
 * to the friend managers. On construction, the instance initializer at the end of the class runs
 * setupBindings. That method fetches the services from ComMgrImpl and, when an event bus is
 * present, registers eleven consumers whose handles fill the subscriptions array. Every consumer
 * posts its event into the LiveData2 field of the same event type, which is exposed through a
 * getter. release returns the handles to the bus. Each query and action method checks its manager
 * for null first and otherwise returns false or zero, or does nothing.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.app.Application;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.im.ImManager;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendInfoEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendGroupEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendSearchEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendRemoveEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendBlockEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendAliasEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendOnlineEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendApplyEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendRequestEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendTagEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendNoticeEvent;
import com.yy.a.velrilor.basesdk.im.friend.FriendManager;
import com.yy.a.velrilor.basesdk.im.friend.FriendListManager;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AddFriendViewModel extends ActivityViewModel {
    /**
     * Backs isFriend only; it is null when the lookup in setupBindings found nothing, and isFriend
     * then answers false.
     */
    private FriendListManager friendChecker;
    /**
     * Target of every write action (add, remove, block, update, request, alias); each action
     * silently does nothing while it is null.
     */
    private FriendManager friendManager;
    /**
     * Read only by getFriendCount, which yields 0 when this service is null.
     */
    private UserService appService;
    private ImManager imService;
    private EventBus rxBus;

    /**
     * Eleven slots, one per event type, filled at indexes 0 to 10 in registration order; adding a
     * subscription in setupBindings without growing this array makes the store throw
     * ArrayIndexOutOfBoundsException.
     */
    private Disposable[] subscriptions = new Disposable[11];

    /**
     * Each field below receives values only from its own consumer in setupBindings and stays empty
     * when no bus was found.
     */
    private LiveData2<FriendRequestEvent> friendRequestEvents = new LiveData2<>();
    private LiveData2<FriendApplyEvent> friendApplyEvents = new LiveData2<>();
    private LiveData2<FriendInfoEvent> friendInfoEvents = new LiveData2<>();
    private LiveData2<FriendGroupEvent> friendGroupEvents = new LiveData2<>();
    private LiveData2<FriendRemoveEvent> friendRemoveEvents = new LiveData2<>();
    private LiveData2<FriendBlockEvent> friendBlockEvents = new LiveData2<>();
    private LiveData2<FriendOnlineEvent> friendOnlineEvents = new LiveData2<>();
    private LiveData2<FriendAliasEvent> friendAliasEvents = new LiveData2<>();
    private LiveData2<FriendTagEvent> friendTagEvents = new LiveData2<>();
    private LiveData2<FriendSearchEvent> friendSearchEvents = new LiveData2<>();
    private LiveData2<FriendNoticeEvent> friendNoticeEvents = new LiveData2<>();

    public AddFriendViewModel(Application application) {
        super(application);
    }

    public LiveData2<FriendRequestEvent> getFriendRequestEvents() {
        return friendRequestEvents;
    }

    public LiveData2<FriendApplyEvent> getFriendApplyEvents() {
        return friendApplyEvents;
    }

    public LiveData2<FriendInfoEvent> getFriendInfoEvents() {
        return friendInfoEvents;
    }

    public LiveData2<FriendGroupEvent> getFriendGroupEvents() {
        return friendGroupEvents;
    }

    public LiveData2<FriendRemoveEvent> getFriendRemoveEvents() {
        return friendRemoveEvents;
    }

    public LiveData2<FriendBlockEvent> getFriendBlockEvents() {
        return friendBlockEvents;
    }

    public LiveData2<FriendOnlineEvent> getFriendOnlineEvents() {
        return friendOnlineEvents;
    }

    public LiveData2<FriendAliasEvent> getFriendAliasEvents() {
        return friendAliasEvents;
    }

    public LiveData2<FriendTagEvent> getFriendTagEvents() {
        return friendTagEvents;
    }

    public LiveData2<FriendSearchEvent> getFriendSearchEvents() {
        return friendSearchEvents;
    }

    public LiveData2<FriendNoticeEvent> getFriendNoticeEvents() {
        return friendNoticeEvents;
    }

    /**
     * Resolves each dependency from the ComMgrImpl singleton by numeric id and class; any lookup
     * may yield null, which the public methods guard against. It runs once per instance, after the
     * super constructor and the field initializers.
     */
    private void setupBindings() {
        appService = ComMgrImpl.getInstance().getComponentById(2,
                UserService.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImManager.class);
        friendManager = ComMgrImpl.getInstance().getComponentById(102,
                FriendManager.class);
        friendChecker = ComMgrImpl.getInstance().getComponentById(102,
                FriendListManager.class);
        rxBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);

        // With no bus, none of the eleven consumers exist and every subscriptions slot stays null.
        if (rxBus != null) {
            // Each registration below wraps a Consumer whose accept hands the event to a helper
            // that posts it into the field of the same type, so a FriendRequestEvent reaches only
            // friendRequestEvents.
            subscriptions[0] = rxBus.subscribe(FriendRequestEvent.class, new Consumer<FriendRequestEvent>() {
                @Override
                public void accept(FriendRequestEvent o) throws Exception {
                    handleFriendRequest(o);
                }

                public void handleFriendRequest(FriendRequestEvent event) throws Exception {
                    friendRequestEvents.postValue(event);
                }
            }, true);
            subscriptions[1] = rxBus.subscribe(FriendApplyEvent.class, new Consumer<FriendApplyEvent>() {
                @Override
                public void accept(FriendApplyEvent o) throws Exception {
                    handleFriendApply(o);
                }

                public void handleFriendApply(FriendApplyEvent event) throws Exception {
                    friendApplyEvents.postValue(event);
                }
            }, true);
            subscriptions[2] = rxBus.subscribe(FriendInfoEvent.class, new Consumer<FriendInfoEvent>() {
                @Override
                public void accept(FriendInfoEvent o) throws Exception {
                    handleFriendInfo(o);
                }

                public void handleFriendInfo(FriendInfoEvent event) throws Exception {
                    friendInfoEvents.postValue(event);
                }
            }, true);
            subscriptions[3] = rxBus.subscribe(FriendGroupEvent.class, new Consumer<FriendGroupEvent>() {
                @Override
                public void accept(FriendGroupEvent o) throws Exception {
                    handleFriendGroup(o);
                }

                public void handleFriendGroup(FriendGroupEvent event) throws Exception {
                    friendGroupEvents.postValue(event);
                }
            }, true);
            subscriptions[4] = rxBus.subscribe(FriendRemoveEvent.class, new Consumer<FriendRemoveEvent>() {
                @Override
                public void accept(FriendRemoveEvent o) throws Exception {
                    handleFriendRemove(o);
                }

                public void handleFriendRemove(FriendRemoveEvent event) throws Exception {
                    friendRemoveEvents.postValue(event);
                }
            }, true);
            subscriptions[5] = rxBus.subscribe(FriendBlockEvent.class, new Consumer<FriendBlockEvent>() {
                @Override
                public void accept(FriendBlockEvent o) throws Exception {
                    handleFriendBlock(o);
                }

                public void handleFriendBlock(FriendBlockEvent event) throws Exception {
                    friendBlockEvents.postValue(event);
                }
            }, true);
            subscriptions[6] = rxBus.subscribe(FriendOnlineEvent.class, new Consumer<FriendOnlineEvent>() {
                @Override
                public void accept(FriendOnlineEvent o) throws Exception {
                    handleFriendOnline(o);
                }

                public void handleFriendOnline(FriendOnlineEvent event) throws Exception {
                    friendOnlineEvents.postValue(event);
                }
            }, true);
            subscriptions[7] = rxBus.subscribe(FriendAliasEvent.class, new Consumer<FriendAliasEvent>() {
                @Override
                public void accept(FriendAliasEvent o) throws Exception {
                    handleFriendAlias(o);
                }

                public void handleFriendAlias(FriendAliasEvent event) throws Exception {
                    friendAliasEvents.postValue(event);
                }
            }, true);
            subscriptions[8] = rxBus.subscribe(FriendTagEvent.class, new Consumer<FriendTagEvent>() {
                @Override
                public void accept(FriendTagEvent o) throws Exception {
                    handleFriendTag(o);
                }

                public void handleFriendTag(FriendTagEvent event) throws Exception {
                    friendTagEvents.postValue(event);
                }
            }, true);
            subscriptions[9] = rxBus.subscribe(FriendSearchEvent.class, new Consumer<FriendSearchEvent>() {
                @Override
                public void accept(FriendSearchEvent o) throws Exception {
                    handleFriendSearch(o);
                }

                public void handleFriendSearch(FriendSearchEvent event) throws Exception {
                    friendSearchEvents.postValue(event);
                }
            }, true);
            // The last registration fills index 10, the final slot of the eleven-element array.
            subscriptions[10] = rxBus.subscribe(FriendNoticeEvent.class, new Consumer<FriendNoticeEvent>() {
                @Override
                public void accept(FriendNoticeEvent o) throws Exception {
                    handleFriendNotice(o);
                }

                public void handleFriendNotice(FriendNoticeEvent event) throws Exception {
                    friendNoticeEvents.postValue(event);
                }
            }, true);
        }
    }

    /**
     * Runs the base cleanup, then gives all eleven handles back to the bus in one call; this step
     * is skipped when the bus lookup failed.
     */
    @Override
    public void release() {
        super.release();
        if (rxBus != null) {
            rxBus.unsubscribe(subscriptions);
        }
    }

    /**
     * A missing list manager reads as "not a friend", so callers cannot tell the two cases apart.
     */
    public boolean isFriend(long tUid) {
        return friendChecker != null ? friendChecker.isFriend(tUid) : false;
    }

    /**
     * The count comes from the user service, not from either friend manager.
     */
    public long getFriendCount() {
        return appService != null ? appService.getFriendCount() : 0L;
    }

    /**
     * Returns no result, and when friendManager is null the call is dropped with no signal to the
     * caller.
     */
    public void addFriend(long mTargetUid) {
        if (friendManager != null) {
            friendManager.addFriend(mTargetUid);
        }
    }

    public void removeFriend(long mTargetUid) {
        if (friendManager != null) {
            friendManager.removeFriend(mTargetUid);
        }
    }

    public void blockFriend(long mTargetUid) {
        if (friendManager != null) {
            friendManager.blockFriend(mTargetUid);
        }
    }

    /**
     * All five values go to the manager unchanged; nothing is validated here, so null names reach
     * it as they are.
     */
    public void updateFriend(long mTargetUid, int groupCount, String nickName, String remarkName, String groupName) {
        if (friendManager != null) {
            friendManager.updateFriend(mTargetUid, groupCount, nickName, remarkName, groupName);
        }
    }

    /**
     * from and reason are passed through untouched; the whole call does nothing without a friend
     * manager.
     */
    public void sendFriendRequest(long mTargetUid, int from, String reason) {
        if (friendManager != null) {
            friendManager.sendFriendRequest(mTargetUid, from, reason);
        }
    }

    public void setFriendAlias(long mTargetUid, String alias, String reason) {
        if (friendManager != null) {
            friendManager.setFriendAlias(mTargetUid, alias, reason);
        }
    }

    {
        // Sits below all field declarations so subscriptions and the LiveData2 fields are
        // initialized before setupBindings runs; above them, the store into the still-null
        // subscriptions array would throw NullPointerException.
        setupBindings();
    }
}
