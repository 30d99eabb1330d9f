/*
 * Connects the event bus and the IM group components to the UI. When it is built, it looks up the
 * login, IM, group-listener and group-DAO components from ComMgrImpl. It then subscribes eleven
 * message types, and each is republished unchanged through its own SingleLiveEvent, which the UI
 * reads through a getter. release() hands all eleven Disposables back to the bus in one call. The
 * other public methods pass a uid or group fields on to the GroupDao or GroupListener found at
 * construction. When that component was not found, they do nothing, or return false or 0.
 */
package com.yy.a.velrilor.im.addfriendgroup;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.group.message.AddBuddyVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyTacticsVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyUpdateRes;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleQuery;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.GroupMemberUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.QuestionAddBuddyRes;
import com.yy.a.velrilor.basesdk.im.group.message.SearchBuddyResV2;
import com.yy.a.velrilor.basesdk.im.group.message.UidCount;
import com.yy.a.velrilor.basesdk.im.group.message.UidFlag;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class AddFriendGroupViewModel extends BaseViewModel {


    /**
     * Set once in subscribeEvents. The code treats each of these as possibly null, and every
     * method that uses one checks it first.
     */
    private LoginApi accountService;
    private ImCallback imService;
    private GroupListener friendService;
    private GroupDao groupService;

    private EventBus eventBus;
    /**
     * Has one slot for each subscription made in subscribeEvents, indexes 0 to 10. A twelfth
     * subscription would need a larger size, because writing subscriptions[11] throws
     * ArrayIndexOutOfBoundsException. When no EventBus is found, all slots stay null.
     */
    private Disposable[] subscriptions = new Disposable[11];

    /**
     * Java runs every field initializer right after super(application) returns, including the
     * SingleLiveEvent fields declared below this constructor. So those fields exist before
     * subscribeEvents registers the consumers that write into them.
     */
    public AddFriendGroupViewModel(Application application) {
        super(application);
        subscribeEvents();
    }
    /**
     * Each SingleLiveEvent below holds the latest value of one bus message type. Only its own
     * consumer in subscribeEvents sets it, and the UI observes it through the matching getter.
     */
    private SingleLiveEvent<SearchBuddyResV2> searchBuddyResEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<SearchBuddyResV2> getSearchBuddyResEvents() {
        return searchBuddyResEvents;
    }
    private SingleLiveEvent<GroupMemberUpdate> groupMemberUpdateEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<GroupMemberUpdate> getGroupMemberUpdateEvents() {
        return groupMemberUpdateEvents;
    }
    private SingleLiveEvent<MemberListResult> memberListResultEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<MemberListResult> getMemberListResultEvents() {
        return memberListResultEvents;
    }
    private SingleLiveEvent<BuddyTacticsVerifyRes> buddyTacticsVerifyResEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<BuddyTacticsVerifyRes> getBuddyTacticsVerifyResEvents() {
        return buddyTacticsVerifyResEvents;
    }
    private SingleLiveEvent<AddBuddyVerifyRes> addBuddyVerifyResEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<AddBuddyVerifyRes> getAddBuddyVerifyResEvents() {
        return addBuddyVerifyResEvents;
    }
    private SingleLiveEvent<BuddyUpdateRes> buddyUpdateResEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<BuddyUpdateRes> getBuddyUpdateResEvents() {
        return buddyUpdateResEvents;
    }

    private SingleLiveEvent<MemberRoleQuery> memberRoleQueryEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<MemberRoleQuery> getMemberRoleQueryEvents() {
        return memberRoleQueryEvents;
    }

    private SingleLiveEvent<MemberRoleUpdate> memberRoleUpdateEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<MemberRoleUpdate> getMemberRoleUpdateEvents() {
        return memberRoleUpdateEvents;
    }

    private SingleLiveEvent<UidFlag> uidFlagEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<UidFlag> getUidFlagEvents() {
        return uidFlagEvents;
    }

    private SingleLiveEvent<QuestionAddBuddyRes> questionAddBuddyResEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<QuestionAddBuddyRes> getQuestionAddBuddyResEvents() {
        return questionAddBuddyResEvents;
    }

    private SingleLiveEvent<UidCount> uidCountEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<UidCount> getUidCountEvents() {
        return uidCountEvents;
    }

    /**
     * Looks up every component first, then subscribes one consumer per message type. Each
     * Disposable goes into a fixed slot so that release() can undo all of them together.
     */
    private void subscribeEvents() {

        // services are looked up by component id
        this.accountService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        this.imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        this.friendService = ComMgrImpl.getInstance().getComponentById(102, GroupListener.class);
        this.groupService = ComMgrImpl.getInstance().getComponentById(102, GroupDao.class);
        this.eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);


        // Without a bus nothing is subscribed, so none of the SingleLiveEvents is ever set by this
        // class.
        if (eventBus != null) {
            // Each consumer's accept only delegates to its own onEvent, and onEvent sets the value
            // on the matching SingleLiveEvent. The same pattern repeats for all eleven types
            // below, with the same trailing argument.
            subscriptions[0] = eventBus.subscribe(SearchBuddyResV2.class, new Consumer<SearchBuddyResV2>() {
                                                             @Override
                                                             public void accept(SearchBuddyResV2 object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(SearchBuddyResV2 value) throws Exception {
                                                                 searchBuddyResEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[1] = eventBus.subscribe(GroupMemberUpdate.class, new Consumer<GroupMemberUpdate>() {
                                                             @Override
                                                             public void accept(GroupMemberUpdate object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(GroupMemberUpdate value) throws Exception {
                                                                 groupMemberUpdateEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[2] = eventBus.subscribe(MemberListResult.class, new Consumer<MemberListResult>() {
                                                             @Override
                                                             public void accept(MemberListResult object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(MemberListResult value) throws Exception {
                                                                 memberListResultEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[3] = eventBus.subscribe(BuddyTacticsVerifyRes.class, new Consumer<BuddyTacticsVerifyRes>() {
                                                             @Override
                                                             public void accept(BuddyTacticsVerifyRes object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(BuddyTacticsVerifyRes value) throws Exception {
                                                                 buddyTacticsVerifyResEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[4] = eventBus.subscribe(AddBuddyVerifyRes.class, new Consumer<AddBuddyVerifyRes>() {
                                                             @Override
                                                             public void accept(AddBuddyVerifyRes object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(AddBuddyVerifyRes value) throws Exception {
                                                                 addBuddyVerifyResEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[5] = eventBus.subscribe(BuddyUpdateRes.class, new Consumer<BuddyUpdateRes>() {
                                                             @Override
                                                             public void accept(BuddyUpdateRes object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(BuddyUpdateRes value) throws Exception {
                                                                 buddyUpdateResEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[6] = eventBus.subscribe(MemberRoleQuery.class, new Consumer<MemberRoleQuery>() {
                                                             @Override
                                                             public void accept(MemberRoleQuery object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(MemberRoleQuery value) throws Exception {
                                                                 memberRoleQueryEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[7] = eventBus.subscribe(MemberRoleUpdate.class, new Consumer<MemberRoleUpdate>() {
                                                             @Override
                                                             public void accept(MemberRoleUpdate object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(MemberRoleUpdate value) throws Exception {
                                                                 memberRoleUpdateEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[8] = eventBus.subscribe(UidFlag.class, new Consumer<UidFlag>() {
                                                             @Override
                                                             public void accept(UidFlag object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(UidFlag value) throws Exception {
                                                                 uidFlagEvents.setValue(value);
                                                             }
                                                         }, true
            );
            subscriptions[9] = eventBus.subscribe(QuestionAddBuddyRes.class, new Consumer<QuestionAddBuddyRes>() {
                                                             @Override
                                                             public void accept(QuestionAddBuddyRes object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(QuestionAddBuddyRes value) throws Exception {
                                                                 questionAddBuddyResEvents.setValue(value);
                                                             }
                                                         }, true
            );
            // Index 10 is the last slot, which fills the array of 11 exactly.
            subscriptions[10] = eventBus.subscribe(UidCount.class, new Consumer<UidCount>() {
                                                             @Override
                                                             public void accept(UidCount object) throws Exception {
                                                                 onEvent(object);
                                                             }

                                                             public void onEvent(UidCount value) throws Exception {
                                                                 uidCountEvents.setValue(value);
                                                             }
                                                         }, true
            );
        }

    }

    /**
     * Runs BaseViewModel.release first, then passes the whole array to unsubscribe in a single
     * call. With no bus, nothing was subscribed and nothing is passed.
     */
    @Override
    public void release() {
        super.release();
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    /**
     * Answers with GroupDao.isGroupExists for the given uid. Returns false when no GroupDao was
     * found, so a missing component reads the same as a false answer.
     */
    public boolean isGroupMember(long uid) {
        if (groupService != null) {
            return groupService.isGroupExists(uid);
        }
        return false;
    }

    /**
     * Returns what accountService.getUid() reports, or 0 when no LoginApi was found.
     * Callers cannot tell a real 0 from a missing service.
     */
    public long getUserId() {
        return accountService != null ? accountService.getUid() : 0;
    }

    /**
     * Forwards uid to GroupListener.onJoin. Without a GroupListener the call is dropped without
     * notice, and, like every forwarding method below, it returns nothing the caller could check.
     */
    public void inviteFriend(long uid) {
        if (friendService != null) {
            friendService.onJoin(uid);
        }
    }

    /**
     * Forwards uid to the listener's onMute. The call is dropped when no GroupListener was found.
     */
    public void removeFriend(long uid) {
        if (friendService != null) {
            friendService.onMute(uid);
        }
    }

    /**
     * Forwards uid to the listener's onOffline, with the same rule for a missing listener.
     */
    public void acceptFriend(long uid) {
        if (friendService != null) {
            friendService.onOffline(uid);
        }
    }


    /**
     * Passes all five arguments to onMemberInfo in the same order. Nothing is checked here, so
     * null strings reach the listener as given.
     */
    public void sendGroupRequest(long tid, int position, String member, String videoUrl, String moreInfo) {
        if (friendService != null) {
            friendService.onMemberInfo(tid,position, member,videoUrl,moreInfo);
        }
    }

    /**
     * Passes tid, childId and member to onKicked unchanged and in this order.
     */
    public void sendGroupReply(long tid, int childId, String member) {
        if (friendService != null) {
            friendService.onKicked(tid,childId,  member);
        }
    }

    /**
     * Passes tid and then the old and new nicknames to onNickChanged. Both nicknames are String,
     * so the compiler would not catch the two being swapped.
     */
    public void sendGroupNotice(long tid, String oldNickName, String newNickName) {
        if (friendService != null) {
            friendService.onNickChanged(tid,oldNickName,  newNickName);
        }
    }
}
