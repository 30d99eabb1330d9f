/*
 * Bridges event-bus traffic about groups and group messages into observable streams for a screen,
 * and forwards screen actions to the message store, group manager and session manager. The
 * constructor fetches every service from ComMgrImpl and subscribes one handler per event type;
 * each handler pushes its event into the matching SingleLiveEvent, which observers reach through
 * the getters. release hands the seven subscriptions back to the bus. The action methods are
 * one-call delegations with no checks of their own.
 */
package com.yy.app.velrilor.im.groupchat;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.chat.event.RefreshEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupIdPair;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMessageEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMessageReceivedEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStatusEvent;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.a.velrilor.basesdk.im.groupchat.event.GroupMsgListEvent;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;

public class GroupChatViewModel2 extends BaseViewModel {
    private LoginApi dataCenter;
    private ImCallback imService;
    private GroupMsgStore groupChatService;
    GroupManager groupManager;
    private ChatSessionManager sessionManager;
    private EventBus eventBus;
    /**
     * Holds seven slots, one per subscription in subscribeEvents in the order written; adding an
     * event type needs a bigger array and a new index. The slots stay null when the bus is
     * missing.
     */
    Disposable[] disposables = new Disposable[7];
    private SingleLiveEvent<GroupListEvent> groupUpdates = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupMessageEvent> memberUpdates = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupMessageReceivedEvent> memberEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupMsgListEvent> msgEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<RefreshEvent> chatEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupIdPair> kickEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupStatusEvent> groupStatusEvents = new SingleLiveEvent<>();

    /**
     * Subscribing here means events can arrive as soon as the model exists, before any observer
     * attaches to the getters.
     */
    public GroupChatViewModel2(Application application) {
        super(application);
        subscribeEvents();
    }

    public SingleLiveEvent<GroupListEvent> getGroupUpdates() {
        return groupUpdates;
    }

    public SingleLiveEvent<GroupMessageEvent> getMemberUpdates() {
        return memberUpdates;
    }

    public SingleLiveEvent<GroupMessageReceivedEvent> getMemberEvents() {
        return memberEvents;
    }

    public SingleLiveEvent<RefreshEvent> getChatEvents() {
        return chatEvents;
    }

    public SingleLiveEvent<GroupMsgListEvent> getMsgEvents() {
        return msgEvents;
    }

    public SingleLiveEvent<GroupIdPair> getKickEvents() {
        return kickEvents;
    }

    public SingleLiveEvent<GroupStatusEvent> getGroupStatusEvents() {
        return groupStatusEvents;
    }

    private void subscribeEvents() {
        // Services are fetched by numeric component id and interface, with four sharing id 102. If
        // a lookup returns null, the action methods that use that field throw
        // NullPointerException.
        dataCenter = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        groupChatService = ComMgrImpl.getInstance().getComponentById(102, GroupMsgStore.class);
        groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        sessionManager = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);

        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without an event bus nothing is subscribed and release skips unsubscribing, so every
        // stream stays empty.
        if (eventBus != null) {
            // onEvent declares throws Exception, so these lambdas compile only because the bus's
            // handler type permits checked exceptions; each lambda resolves to the onEvent
            // overload for its event class.
            disposables[0] = eventBus.subscribe(GroupListEvent.class, t -> {
                onEvent(t);
            }, true);
            disposables[1] = eventBus.subscribe(GroupMessageEvent.class, t -> {
                onEvent(t);
            }, true);
            disposables[2] = eventBus.subscribe(GroupMessageReceivedEvent.class, t -> {
                onEvent(t);
            }, true);
            disposables[3] = eventBus.subscribe(GroupMsgListEvent.class, t -> {
                onEvent(t);
            }, true);
            disposables[4] = eventBus.subscribe(RefreshEvent.class, t -> {
                onEvent(t);
            }, true);
            disposables[5] = eventBus.subscribe(GroupIdPair.class, t -> {
                onEvent(t);
            }, true);
            disposables[6] = eventBus.subscribe(GroupStatusEvent.class, t -> {
                onEvent(t);
            }, true);
        }
    }

    /**
     * Handlers only replace a stream's value and do no filtering by group, so observers receive
     * events for every group.
     */
    private void onEvent(GroupListEvent event) throws Exception {
        groupUpdates.setValue(event);
    }

    private void onEvent(GroupMessageEvent event) throws Exception {
        memberUpdates.setValue(event);
    }

    private void onEvent(GroupMessageReceivedEvent event) throws Exception {
        // Subscribed, but not forwarded to memberEvents.
    }

    private void onEvent(GroupMsgListEvent event) throws Exception {
        msgEvents.setValue(event);
    }

    private void onEvent(RefreshEvent event) throws Exception {
        chatEvents.setValue(event);
    }

    private void onEvent(final GroupIdPair event) throws Exception {
        kickEvents.setValue(event);
    }

    private void onEvent(final GroupStatusEvent event) throws Exception {
        groupStatusEvents.setValue(event);
    }

    @Override
    public void release() {
        if (eventBus != null) {
            // The array is handed over whole; it is filled only when eventBus was present, which
            // this null check mirrors.
            eventBus.unsubscribe(disposables);
        }
    }

    public void joinGroup(long groupUid, long userUid) {
        groupChatService.deleteMsg(groupUid, userUid);
    }

    public void quitGroup(long groupUid, long userUid) {
        groupChatService.clearMsgs(groupUid, userUid);
    }

    public void refreshGroup(int groupUid, int ownerUid) {
        groupManager.findGroupIncludingHidden(groupUid, ownerUid, false);
    }

    public GroupInfo getGroupInfo(int groupUid, int ownerUid) {
        return groupManager.findGroup(groupUid, ownerUid);
    }

    /**
     * Message id and seq are forwarded unchanged, with no check here that seq moves forward.
     */
    public void markRead(long groupUid, long userUid, long msgid, long seq) {
        groupChatService.updateMsgState(groupUid, userUid, msgid, seq);
    }

    public void sendTextMsg(long groupUid, long userUid, String msgKey, String msgText) {
        groupChatService.findMsgByKey(groupUid, userUid, msgKey, msgText);
    }

    public void saveMsg(ImGroupMsgInfo imInfo) {
        groupChatService.saveMsg(imInfo);
    }

    public void sendMsg(long groupId, long pageLogUid, String msgKey, String msgText, long currentSeq) {
        groupChatService.findMsgByKeyAndSeq(groupId, pageLogUid, msgKey, msgText, currentSeq);
    }

    public void deleteMsg(ImGroupMsgInfo msg) {
        groupChatService.insertMsg(msg);
    }

    /**
     * Session keys are group_chat_ followed by the id, so groupId 42 removes the session keyed
     * group_chat_42; code that creates group sessions must use the same prefix for this to find
     * them.
     */
    public void clearGroupSession(long groupId) {
        sessionManager.removeSessionByKey("group_chat_" + groupId);
    }
}
