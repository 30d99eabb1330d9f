/*
 * Links the IM components to FriendAssistActivity. On construction it fetches its services from
 * ComMgrImpl and, if an EventBus is found, subscribes to five event types. Each event is forwarded
 * into a matching live value that the activity observes. The remaining methods are one-line calls
 * into those services on behalf of the activity and adapter, and release hands the stored
 * subscriptions back to the bus. Without an EventBus nothing is subscribed and the live values
 * never change.
 */
package com.yy.a.velrilor.im.systemmessage;

import android.app.Application;

import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.conversation.ConversationManager;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationListEvent;
import com.yy.a.velrilor.basesdk.im.conversation.event.ConversationUpdatedEvent;
import com.yy.a.velrilor.basesdk.im.conversation.info.ConversationInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.GroupSettingsManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.app.velrilor.basesdk.im.groupchat.GroupMsgStore;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.a.velrilor.basesdk.im.session.event.SessionsLoadedEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class SystemMessageViewModel  extends BaseViewModel {

    /**
     * Each service is fetched once in bindEvents and kept for the view model's lifetime.
     */
    private LoginApi friendService;
    private ConversationManager messageService;
    private GroupListener userService;
    private ChatSessionManager sessionService;
    private GroupMsgStore groupChatService;
    GroupManager groupManager;
    private ImCallback imService;
    GroupSettingsManager groupChatManager;
    private EventBus eventBus;

    /**
     * Subscriptions made in bindEvents, kept by slot so release can return them all to the bus in
     * one call.
     */
    Disposable[] disposables = new Disposable[7];
    /**
     * Live values the activity observes; each is fed by one subscription in bindEvents.
     */
    private SingleLiveEvent<ConversationListEvent> friendMessages = new SingleLiveEvent<ConversationListEvent>();
    private SingleLiveEvent<Map<Long, GroupMemberInfo>> userInfos = new SingleLiveEvent<Map<Long, GroupMemberInfo>>();
    private SingleLiveEvent<GroupListEvent> groupEvents = new SingleLiveEvent<GroupListEvent>();
    private SingleLiveEvent<ConversationUpdatedEvent> sessionEvents = new SingleLiveEvent<ConversationUpdatedEvent>();
    private SingleLiveEvent<SessionsLoadedEvent> messageEvents = new SingleLiveEvent<SessionsLoadedEvent>();

    /**
     * Subscriptions start as soon as the view model exists, before any activity observes the live
     * values.
     */
    public SystemMessageViewModel(Application application) {
        super(application);
        bindEvents();
    }

    public SingleLiveEvent<ConversationListEvent> getFriendMessages() {
        return this.friendMessages;
    }
    public SingleLiveEvent<Map<Long, GroupMemberInfo>> getUserInfos() {
        return this.userInfos;
    }

    public SingleLiveEvent<GroupListEvent> getGroupEvents() {
        return this.groupEvents;
    }

    public SingleLiveEvent<ConversationUpdatedEvent> getSessionEvents() {
        return this.sessionEvents;
    }

    SingleLiveEvent<SessionsLoadedEvent> getMessageEvents() {
        return this.messageEvents;
    }

    private void bindEvents() {
        friendService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        groupChatService = ComMgrImpl.getInstance().getComponentById(102, GroupMsgStore.class);
        groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        groupChatManager = ComMgrImpl.getInstance().getComponentById(102, GroupSettingsManager.class);
        sessionService = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
        messageService = ComMgrImpl.getInstance().getComponentById(102, ConversationManager.class);
        userService = ComMgrImpl.getInstance().getComponentById(102, GroupListener.class);

        eventBus = ComMgrImpl.getInstance().getComponentById(3,
                EventBus.class);
        if (eventBus != null) {

            // The event is passed on unchanged with setValue, which LiveData only accepts on the
            // main thread.
            disposables[0] = eventBus.subscribe(ConversationListEvent.class, new Consumer() {
                @Override
                public void accept(Object event) throws Exception {
                    onConversationList((ConversationListEvent) event);
                }

                public void onConversationList(final ConversationListEvent event) throws Exception {
                    friendMessages.setValue(event);
                }
            }, true);


            disposables[1] = eventBus.subscribe(MemberListResult.class, new Consumer() {
                @Override
                public void accept(Object event) throws Exception {
                    onMemberList((MemberListResult) event);
                }

                public void onMemberList(final MemberListResult event) throws Exception {
                    // Builds a map keyed by uid; a duplicate uid keeps the last member listed.
                    // Example: members with uids 5, 7 and 5 give a two-entry map whose key 5 holds
                    // the third member.
                    Map<Long, GroupMemberInfo> userInfoMap = new HashMap<>();
                    for (GroupMemberInfo userInfo : event.members) {
                        userInfoMap.put(userInfo.uid, userInfo);
                    }
                    // Unlike setValue in the other handlers, postValue may be called from any
                    // thread and delivers on the main thread. Several posts before delivery keep
                    // only the latest map.
                    userInfos.postValue(userInfoMap);
                }

            }, true);

            disposables[2] = eventBus.subscribe(ConversationUpdatedEvent.class, new Consumer() {
                @Override
                public void accept(Object event) throws Exception {
                    onConversationUpdated((ConversationUpdatedEvent)event);
                }

                public void onConversationUpdated(final ConversationUpdatedEvent  event) throws Exception {
                    // The activity removes the matching row on each of these events.
                    sessionEvents.setValue(event);
                }
            }, true);

            disposables[3] = eventBus.subscribe(SessionsLoadedEvent.class, new Consumer() {
                @Override
                public void accept(Object event) throws Exception {
                    onSessionsLoaded((SessionsLoadedEvent) event);
                }

                public void onSessionsLoaded(final SessionsLoadedEvent event) throws Exception {
                    // Leads the activity to call refresh, which publishes all messages again.
                    messageEvents.setValue(event);
                }
            }, true);

            disposables[4] = eventBus.subscribe(GroupListEvent.class, new Consumer() {
                @Override
                public void accept(Object event) throws Exception {
                    onGroupList((GroupListEvent) event);
                }

                public void onGroupList(final GroupListEvent event) throws Exception {
                    groupEvents.setValue(event);
                }
            }, true);
        }
    }

    /**
     * Undoes subscriptions only when a bus was found at construction, since none exist otherwise.
     */
    @Override
    public void release() {
        if(eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }


    /**
     * The activity calls this on start and after each sessions-loaded event.
     */
    public void refresh() {
        messageService.publishAllMessages();
    }

    /**
     * Removes the session stored under system_msg_id and marks all conversations read. The
     * activity calls it once, before its first refresh.
     */
    public void loadCache() {
        sessionService .removeSessionByKey("system_msg_id");
        messageService.markAllRead();
    }

    /**
     * Called after the user confirms a long press, or directly from deleteItem.
     */
    public void deleteMessage(ConversationInfo conversation) {
        messageService .remove(conversation);
    }

    /**
     * The adapter calls this with role 1 when a friend request is accepted.
     */
    public void agreeWith(long uid, int role) {
        userService.onRoleChanged(uid, role);
    }

    /**
     * Sets the member timestamp for an accepted join request's group and uid; the adapter calls it
     * before acceptMessage.
     */
    public void sendRequest(int groupId, long uid) {
        groupChatManager.setMemberTimestamp(groupId, uid);
    }

    /**
     * Decides whether tapping a group row opens the forum chat.
     */
    public boolean isInGroup(long groupId, long subGroupId) {
        return groupChatManager.isInRange(groupId, subGroupId);
    }

    /**
     * Re-adds a conversation that the adapter has already rewritten to type 13.
     */
    public void acceptMessage(ConversationInfo conversation) {
        messageService.add(conversation);
    }

    /**
     * Runs on the executor thread when the adapter accepts an invitation, and does nothing if no
     * settings manager was found.
     */
    public void updateGroupSettings(int groupId, int subGroupId, long uid, int role, int setting) {
        if (groupChatManager != null) {
            groupChatManager.updateGroupSettings(groupId, subGroupId, uid, role, setting);
        }
    }
}
