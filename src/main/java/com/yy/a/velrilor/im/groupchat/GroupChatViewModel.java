/*
 * Feeds a group chat room screen by relaying seven event types from the event bus into LiveData.
 * It also forwards chat actions such as joining, leaving, sending and deleting messages to the
 * group message manager. The constructor runs initManagers, which looks up the services. Only if
 * the bus exists does it subscribe the handlers, whose handles fill the disposables array in
 * order, and release passes that array to unsubscribe. Handlers that post do so with the event
 * object unchanged rather than unpacking it.
 */
package com.yy.a.velrilor.im.groupchat;

import android.app.Application;

import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.im.ImManager;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatMessageEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.event.GroupAttributeEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMemberEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupMemberRemovedEvent;
import com.yy.a.velrilor.basesdk.im.group.event.GroupStateEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.groupchat.GroupMsgManager;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;
import com.yy.a.velrilor.basesdk.im.groupchat.event.GroupChatEvent;
import com.yy.a.velrilor.basesdk.im.session.SessionManager;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.livedata.LiveData2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * <p> 群聊聊天室  </p>
 */
public class GroupChatViewModel extends ActivityViewModel {

    GroupManager groupManager;

    private UserService userService;
    private ImManager imManager;
    private GroupMsgManager chatManager;
    private SessionManager sessionManager;

    private EventBus eventBus;

    /**
     * Seven slots, indexed in the order initManagers subscribes. They stay null when no bus was
     * found, and in that case release does nothing.
     */
    Disposable[] disposables = new Disposable[7];

    /**
     * Holds the whole GroupListEvent, whereas GroupViewModel keeps only the event's groups list.
     */
    private LiveData2<GroupListEvent> groupEvents = new LiveData2<>();
    private LiveData2<GroupMemberEvent> memberEvents = new LiveData2<>();
    private LiveData2<GroupMemberRemovedEvent> memberRemovedEvents = new LiveData2<>();
    private LiveData2<GroupChatEvent> groupChatEvents = new LiveData2<>();
    private LiveData2<ChatMessageEvent> chatMessageEvents = new LiveData2<>();
    private LiveData2<GroupAttributeEvent> attributeEvents = new LiveData2<>();
    private LiveData2<GroupStateEvent> stateEvents = new LiveData2<>();

    public GroupChatViewModel(Application application) {
        super(application);
        initManagers();
    }

    public LiveData2<GroupListEvent> getGroupEvents() {
        return groupEvents;
    }

    public LiveData2<GroupMemberEvent> getMemberEvents() {
        return memberEvents;
    }

    public LiveData2<GroupMemberRemovedEvent> getMemberRemovedEvents() {
        return memberRemovedEvents;
    }

    public LiveData2<ChatMessageEvent> getChatMessageEvents() {
        return chatMessageEvents;
    }

    public LiveData2<GroupChatEvent> getGroupChatEvents() {
        return groupChatEvents;
    }

    public LiveData2<GroupAttributeEvent> getAttributeEvents() {
        return attributeEvents;
    }

    public LiveData2<GroupStateEvent> getStateEvents() {
        return stateEvents;
    }

    /**
     * The services are looked up first, and the subscriptions follow only when the bus lookup
     * succeeded. Without a bus, every getter above returns a LiveData that this class never fills.
     */
    private void initManagers() {
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        imManager = ComMgrImpl.getInstance().getComponentById(102, ImManager.class);
        chatManager = ComMgrImpl.getInstance().getComponentById(102, GroupMsgManager.class);
        groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        sessionManager = ComMgrImpl.getInstance().getComponentById(102, SessionManager.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if(eventBus != null) {
            // Handles are stored at indexes 0 to 6 in subscription order, which matches the array
            // size of seven. Adding another subscription needs a larger array.
            disposables[0] = eventBus.subscribe(GroupListEvent.class, new Consumer<GroupListEvent>() {
                @Override
                public void accept(GroupListEvent e) throws Exception {
                    onEvent(e);
                }

                public void onEvent(GroupListEvent e) throws Exception {
                    groupEvents.postValue(e);
                }
            }, true);

            disposables[1] = eventBus.subscribe(GroupMemberEvent.class, new Consumer<GroupMemberEvent>() {
                @Override
                public void accept(GroupMemberEvent groupMemberEvent) throws Exception {
                    onEvent(groupMemberEvent);
                }

                public void onEvent(GroupMemberEvent e) throws Exception {
                    memberEvents.postValue(e);
                }
            }, true);

            disposables[2] = eventBus.subscribe(GroupMemberRemovedEvent.class, new Consumer<GroupMemberRemovedEvent>() {
                @Override
                public void accept(GroupMemberRemovedEvent groupMemberRemovedEvent) throws Exception {
                    onEvent(groupMemberRemovedEvent);
                }

                public void onEvent(GroupMemberRemovedEvent e) throws Exception {
                }
            }, true);

            disposables[3] = eventBus.subscribe(GroupChatEvent.class, new Consumer<GroupChatEvent>() {
                @Override
                public void accept(GroupChatEvent groupInfoUpdateEvent) throws Exception {
                    onEvent(groupInfoUpdateEvent);
                }

                public void onEvent(GroupChatEvent e) throws Exception {
                    groupChatEvents.postValue(e);
                }
            }, true);

            disposables[4] = eventBus.subscribe(ChatMessageEvent.class, new Consumer<ChatMessageEvent>() {
                @Override
                public void accept(ChatMessageEvent messageEvent) throws Exception {
                    onEvent(messageEvent);
                }

                public void onEvent(ChatMessageEvent messageEvent) throws Exception {
                    chatMessageEvents.postValue(messageEvent);
                }
            }, true);

            disposables[5] = eventBus.subscribe(GroupAttributeEvent.class, new Consumer<GroupAttributeEvent>() {
                @Override
                public void accept(GroupAttributeEvent attributeEvent) throws Exception {
                    onEvent(attributeEvent);
                }

                public void onEvent(GroupAttributeEvent attributeEvent) throws Exception {
                    attributeEvents.postValue(attributeEvent);
                }
            }, true);

            disposables[6] = eventBus.subscribe(GroupStateEvent.class, new Consumer<GroupStateEvent>() {
                @Override
                public void accept(GroupStateEvent stateEvent) throws Exception {
                    onEvent(stateEvent);
                }

                public void onEvent(GroupStateEvent e) throws Exception {
                    stateEvents.postValue(e);
                }
            }, true);
        }
    }

    @Override
    public void release() {
        if(eventBus != null) {
            eventBus.unsubscribe(disposables);
        }
    }

    /**
     * Joining and leaving take sid and uid but no group id. Both calls go to the message manager,
     * not to the group manager.
     */
    public void joinGroup(long sid, long uid) {
        chatManager.joinGroup(sid, uid);
    }

    public void leaveGroup(long sid, long uid) {
        chatManager.leaveGroup(sid, uid);
    }

    /**
     * Passes false as the third argument to requestGroupDetail. Nothing comes back from this
     * method, so callers get no result from it directly.
     */
    public void updateGroupState(int sid, int gid) {
        groupManager.requestGroupDetail(sid, gid, false);
    }

    /**
     * Reads through getGroupInfo on the group manager, while ForumSettingViewModel uses findGroup
     * for the same sid and gid pair.
     */
    public GroupInfo getGroupInfo(int sid, int gid) {
        return groupManager.getGroupInfo(sid, gid);
    }

    /**
     * The four longs are passed through in the order sid, uid, gid, msgId. Swapping any two still
     * compiles, so callers must keep this order themselves.
     */
    public void sendMessage(long sid, long uid, long gid, long msgId) {
        chatManager.sendMessage(sid, uid, gid, msgId);
    }

    /**
     * toUids and summary are passed on as plain strings. This method does no parsing or checking
     * of them.
     */
    public void sendTextMessage(long sid, long uid, String toUids, String summary) {
        chatManager.sendTextMessage(sid, uid, toUids, summary);
    }

    public void sendGroupMessage(ImGroupMsgInfo msg) {
        chatManager.sendGroupMessage(msg);
    }

    /**
     * Same argument order as sendTextMessage, with atUid added as the final argument.
     */
    public void sendTextMessageAt(long sid, long uid, String toUids, String summary, long atUid) {
        chatManager.sendTextMessageAt(sid, uid, toUids, summary, atUid);
    }

    public void deleteGroupMessage(ImGroupMsgInfo msg) {
        chatManager.deleteGroupMessage(msg);
    }

    /**
     * The session key is built by prefixing the sid, so sid 42 enters the session "group_chat_42".
     * Any other code that refers to this session must build the key the same way.
     */
    public void enterGroupChat(long sid) {
        sessionManager.enterSession("group_chat_" + sid);
    }
}
