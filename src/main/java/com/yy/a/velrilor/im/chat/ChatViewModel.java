/*
 * Bridges chat screens and the IM back end for the life of an activity. On construction it looks
 * up the user, IM, chat, session, speech, friend-list and friend managers from the component
 * registry and subscribes to the event bus. Each subscribed event type is re-posted into its own
 * LiveData2 holder, which screens read through the getters, so data flows from bus to lambda to
 * holder to observer. UI commands go the other way, mostly as thin delegations to the looked-up
 * managers. The services and subscription handles are set once in initServices, and release turns
 * media play and capture back on and drops the subscriptions.
 */
package com.yy.a.velrilor.im.chat;

import android.app.Application;

import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.yy.a.velrilor.base.ActivityViewModel;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.call.model.CallEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendDetailListEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.FriendEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.GroupEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.InviteEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.NicknamesEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.NotifyEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.OnlineStatusEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.PresenceEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.RecordEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.SettingEvent;
import com.yy.a.velrilor.basesdk.im.friend.event.SystemEvent;
import com.yy.a.velrilor.basesdk.im.friend.FriendListManager;
import com.yy.a.velrilor.basesdk.im.friend.FriendManager;
import com.yy.a.velrilor.basesdk.im.friend.FriendQuery;
import com.yy.a.velrilor.basesdk.im.ImManager;
import com.yy.a.velrilor.basesdk.im.chat.ChatManager;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatAlertEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatMessageEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatNoticeEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatStateEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatTipEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.ChatUpdateEvent;
import com.yy.a.velrilor.basesdk.im.session.SessionManager;
import com.yy.a.velrilor.basesdk.im.session.bean.chat.ChatSessionInfo;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.basesdk.user.event.ChannelJoinEvent;
import com.yy.a.velrilor.basesdk.speech.event.SpeechEvent;
import com.yy.a.velrilor.basesdk.media.MediaManager;
import com.yy.a.velrilor.basesdk.im.speech.SpeechController;
import com.yy.a.velrilor.utils.livedata.LiveData2;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class ChatViewModel extends ActivityViewModel {

    /**
     * Service references set once by initServices; several callers below test them for null before
     * use and silently do nothing when one is missing.
     */
    private UserService userService;
    private ImManager imService;
    private ChatManager chatService;
    private SessionManager sessionService;
    private SpeechController speechService;
    private FriendListManager buddyService;
    private FriendManager messageService;

    private EventBus eventBus;
    /**
     * One handle per bus subscription. initServices fills all 20 slots when a bus is found
     * (ChatNoticeEvent takes slot 19, out of sequence), and release hands the whole array to
     * unsubscribe.
     */
    private Disposable[] subscriptions = new Disposable[20];

    /**
     * One holder per event stream, each written only by its bus lambda in initServices.
     */
    private LiveData2<ChannelJoinEvent> channelJoinEvents = new LiveData2<>();
    private LiveData2<ChatMessageEvent> chatEvents = new LiveData2<>();
    private LiveData2<ChatStateEvent> chatStates = new LiveData2<>();
    private LiveData2<ChatNoticeEvent> chatNotices = new LiveData2<>();
    private LiveData2<ChatTipEvent> chatTips = new LiveData2<>();
    private LiveData2<ChatAlertEvent> chatAlerts = new LiveData2<>();
    private LiveData2<FriendDetailListEvent> sessionListEvents = new LiveData2<>();
    private LiveData2<ChatUpdateEvent> chatUpdates = new LiveData2<>();
    /**
     * Fed with the statuses map carried by OnlineStatusEvent (subscription slot 7), so observers
     * of getPlaybackState receive that map.
     */
    private LiveData2<Map<Long, Byte>> playbackState = new LiveData2<>();
    private LiveData2<SpeechEvent> speechEvents = new LiveData2<>();
    private LiveData2<RecordEvent> recordEvents = new LiveData2<>();
    private LiveData2<PresenceEvent> presenceEvents = new LiveData2<>();
    private LiveData2<CallEvent> callEvents = new LiveData2<>();
    private LiveData2<InviteEvent> inviteEvents = new LiveData2<>();
    private LiveData2<SettingEvent> settingEvents = new LiveData2<>();
    private LiveData2<FriendEvent> friendEvents = new LiveData2<>();
    private LiveData2<GroupEvent> groupEvents = new LiveData2<>();
    private LiveData2<NotifyEvent> notifyEvents = new LiveData2<>();
    private LiveData2<SystemEvent> systemEvents = new LiveData2<>();
    /**
     * Fed with the nicknames map carried by NicknamesEvent rather than the event object itself.
     */
    private LiveData2<Map<Long, String>> nicknames = new LiveData2<>();

    public ChatViewModel(Application application) {
        super(application);
        // Lookup and subscription happen here, so the subscriptions are live from construction
        // until release.
        initServices();
    }

    private void initServices() {
        // The user service comes from registry id 2, every IM manager from id 102 and the event
        // bus from id 3; each lookup is also typed by class.
        userService = ComMgrImpl.getInstance().getComponentById(2, UserService.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImManager.class);
        chatService = ComMgrImpl.getInstance().getComponentById(102, ChatManager.class);
        sessionService = ComMgrImpl.getInstance().getComponentById(102, SessionManager.class);
        speechService = ComMgrImpl.getInstance().getComponentById(102, SpeechController.class);
        buddyService = ComMgrImpl.getInstance().getComponentById(102, FriendListManager.class);
        messageService = ComMgrImpl.getInstance().getComponentById(102, FriendManager.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without an event bus nothing is subscribed, the holders never receive values from the
        // bus, and release skips unsubscribe.
        if (eventBus != null) {
            subscriptions[0] = eventBus.subscribe(ChannelJoinEvent.class, evt -> channelJoinEvents.postValue(evt), true);
            subscriptions[1] = eventBus.subscribe(ChatMessageEvent.class, evt -> chatEvents.postValue(evt), true);
            subscriptions[2] = eventBus.subscribe(ChatStateEvent.class, evt -> chatStates.postValue(evt), true);
            subscriptions[19] = eventBus.subscribe(ChatNoticeEvent.class, evt -> chatNotices.postValue(evt), true);
            subscriptions[3] = eventBus.subscribe(ChatTipEvent.class, evt -> chatTips.postValue(evt), true);
            subscriptions[4] = eventBus.subscribe(ChatAlertEvent.class, evt -> chatAlerts.postValue(evt), true);
            subscriptions[5] = eventBus.subscribe(FriendDetailListEvent.class, evt -> sessionListEvents.postValue(evt), true);
            subscriptions[6] = eventBus.subscribe(ChatUpdateEvent.class, evt -> chatUpdates.postValue(evt), true);
            // Only the statuses map is posted, which is why this holder is typed Map<Long, Byte>.
            subscriptions[7] = eventBus.subscribe(OnlineStatusEvent.class, evt -> playbackState.postValue(evt.statuses), true);
            // Goes through the getter, which returns the same speechEvents field the other lambdas
            // would use directly.
            subscriptions[8] = eventBus.subscribe(SpeechEvent.class, evt -> getSpeechEvents().postValue(evt), true);
            subscriptions[9] = eventBus.subscribe(RecordEvent.class, evt -> recordEvents.postValue(evt), true);
            subscriptions[10] = eventBus.subscribe(PresenceEvent.class, evt -> presenceEvents.postValue(evt), true);
            subscriptions[11] = eventBus.subscribe(CallEvent.class, evt -> callEvents.postValue(evt), true);
            subscriptions[12] = eventBus.subscribe(InviteEvent.class, evt -> inviteEvents.postValue(evt), true);
            subscriptions[13] = eventBus.subscribe(SettingEvent.class, evt -> settingEvents.postValue(evt), true);
            subscriptions[14] = eventBus.subscribe(FriendEvent.class, evt -> friendEvents.postValue(evt), true);
            subscriptions[15] = eventBus.subscribe(GroupEvent.class, evt -> groupEvents.postValue(evt), true);
            subscriptions[16] = eventBus.subscribe(NotifyEvent.class, evt -> notifyEvents.postValue(evt), true);
            subscriptions[17] = eventBus.subscribe(SystemEvent.class, evt -> systemEvents.postValue(evt), true);
            // The lambda parameter shares the field's name, so this. is needed to reach the
            // holder; only the event's nicknames map is posted.
            subscriptions[18] = eventBus.subscribe(NicknamesEvent.class, nicknames -> this.nicknames.postValue(nicknames.nicknames), true);
        }
    }

    /**
     * Each getter returns the same holder instance on every call, so an observer registered once
     * keeps receiving later posts.
     */
    public LiveData2<ChatMessageEvent> getChatEvents() {
        return chatEvents;
    }

    public LiveData2<ChatStateEvent> getChatStates() {
        return chatStates;
    }

    public LiveData2<ChatNoticeEvent> getChatNotices() {
        return chatNotices;
    }

    public LiveData2<ChatTipEvent> getChatTips() {
        return chatTips;
    }

    public LiveData2<ChatAlertEvent> getChatAlerts() {
        return chatAlerts;
    }

    public LiveData2<FriendDetailListEvent> getSessionListEvents() {
        return sessionListEvents;
    }

    public LiveData2<ChatUpdateEvent> getChatUpdates() {
        return chatUpdates;
    }

    public LiveData2<Map<Long, Byte>> getPlaybackState() {
        return playbackState;
    }

    public LiveData2<SpeechEvent> getSpeechEvents() {
        return speechEvents;
    }

    public LiveData2<RecordEvent> getRecordEvents() {
        return recordEvents;
    }

    public LiveData2<PresenceEvent> getPresenceEvents() {
        return presenceEvents;
    }

    public LiveData2<CallEvent> getCallEvents() {
        return callEvents;
    }

    public LiveData2<InviteEvent> getInviteEvents() {
        return inviteEvents;
    }

    public LiveData2<SettingEvent> getSettingEvents() {
        return settingEvents;
    }

    public LiveData2<FriendEvent> getFriendEvents() {
        return friendEvents;
    }

    public LiveData2<GroupEvent> getGroupEvents() {
        return groupEvents;
    }

    public LiveData2<NotifyEvent> getNotifyEvents() {
        return notifyEvents;
    }

    public LiveData2<SystemEvent> getSystemEvents() {
        return systemEvents;
    }

    public LiveData2<Map<Long, String>> getNicknames() {
        return nicknames;
    }

    @Override
    public void release() {
        // Media is switched back on before unsubscribing, undoing any earlier disableMedia; the
        // guard keeps enableMedia from being reached with a null userService.
        if (userService != null) {
            enableMedia();
        }
        if (eventBus != null) {
            // Unsubscribes the whole array in one call rather than slot by slot.
            eventBus.unsubscribe(subscriptions);
        }
    }

    public void setUserFlag(long uid) {
        // Looks up the FriendQuery component from the IM manager on each call and sets the flag
        // for uid to true; does nothing without an IM manager.
        if (imService != null)
            imService.getComponent(FriendQuery.class).setUserFlag(uid, true);
    }

    public void sendMessage(long uid, int ptype, int msgType) {
        // The send overloads pass their arguments unchanged to the chat manager and rely on
        // chatService having been set by initServices, since no null test is made.
        chatService.sendMessage(uid, ptype, msgType);
    }

    public void sendMessage(long uid, String msg, boolean silence) {
        chatService.sendMessage(uid, msg, silence);
    }

    public void sendMessageWithExtra(long uid, String msg, String previewText, boolean silence) {
        chatService.sendMessageWithExtra(uid, msg, previewText, silence);
    }

    public void sendMessageAs(long uid, String msg, boolean silence) {
        chatService.sendMessageAs(uid, msg, silence);
    }

    public void addMessage(Im1v1MsgInfo im1v1MsgInfo) {
        chatService.addMessage(im1v1MsgInfo);
    }

    public void startRecordSpeechMsg(String tag,
                                     SpeechMsgRecorder.SpeechMsgRecorderNotify listener) {
        // Recording and playback share one speech controller; recording is ended through cancel,
        // playback through stop.
        speechService.record(tag, listener);
    }

    public void stopRecordSpeechMsg() {
        speechService.cancel();
    }

    public void startPlaySpeechMsg(String tag,
                                   SpeechMsgPlayer.SpeechMsgPlayerNotify listener) {
        speechService.play(tag, listener);
    }

    public void stopPlaySpeechMsg() {
        speechService.stop();
    }

    public void clearAllMessages() {
        chatService.clearAllMessages();
    }

    public void clearChatHistory(long uid) {
        chatService.clearHistory(uid);
    }

    public void openChatSession(long uid) {
        // Builds a fresh session descriptor with only the uid and the IM chat type set, then asks
        // the session manager to open it; no-op without a session manager.
        if (sessionService != null) {
            ChatSessionInfo chatSessionInfo = new ChatSessionInfo();
            chatSessionInfo.setUid(uid);
            chatSessionInfo.setType(ChatSessionType.IM_CHAT_SESSION);
            sessionService.openSession(chatSessionInfo);
        }
    }

    public void deleteMessage(Im1v1MsgInfo im1v1MsgInfo) {
        chatService.deleteMessage(im1v1MsgInfo);
    }

    public void markChatRead(long uid) {
        // markChatRead and stopSpeechPlayback both call markMessages and differ only in the value
        // passed, 17 here and 16 there.
        chatService.markMessages(uid, 17);
    }

    public void stopSpeechPlayback(long uid) {
        // The mark is issued before playback stops; uid only affects the mark, because
        // stopPlaySpeechMsg stops whatever the controller is playing, whichever chat it belongs
        // to.
        chatService.markMessages(uid, 16);
        stopPlaySpeechMsg();
    }

    public void sendTextMessage(long uid, String msg) {
        // The friend-list query takes the message first and the uid second, the reverse of this
        // method's parameters.
        if (buddyService != null)
            buddyService.getComponent(FriendQuery.class).sendTextMessage(msg, uid);
    }

    public Map<Long, Byte> queryOnlineStatus(long uid) {
        // Wraps uid in a one-element array and returns the manager's map; without a friend-list
        // manager it returns an empty immutable map, so callers find no entry for uid instead of
        // getting null.
        return buddyService != null ? buddyService.getOnlineStatus(new long[]{uid}, true) : Collections.emptyMap();
    }

    public void addSessionUser(Long currentId) {
        // The single id is wrapped in a list because addUsers takes a collection; its first
        // argument is fixed at 0.
        Collection<Long> uids = new ArrayList<>();
        uids.add(currentId);
        if (messageService != null)
            messageService.addUsers(0, uids);
    }

    public boolean isUserOnline(long uid) {
        // Returns false when no friend-list manager was found, so a missing manager reads as
        // offline.
        return buddyService != null && buddyService.isOnline(uid);
    }

    public void cancelSession(long currentUid) {
        // Silently skipped when no friend manager was found, like the update methods below.
        if (messageService != null)
            messageService.cancelSession(currentUid);
    }

    public void updateFriendInfo(long uid, int flag, String nickname, String reason, String avatar) {
        if (messageService != null) {
            // All five values are forwarded unchanged; no field is checked or trimmed here.
            messageService.updateFriendInfo(uid, flag, nickname, reason, avatar);
        }
    }

    public void updateFriendRemark(long uid, int action, String remark) {
        if (messageService != null)
            messageService.updateFriendRemark(uid, action, remark);
    }

    public void updateFriendNickname(long uid, String nickname, String reason) {
        if (messageService != null)
            messageService.updateFriendNickname(uid, nickname, reason);
    }

    /**
     * 关闭媒体功能
     */
    public void disableMedia() {
        // Turns off both playback and capture; returns early, changing nothing, when the user
        // service has no media manager.
        MediaManager mediaManager = userService.getComponent(MediaManager.class);
        if (mediaManager == null)
            return;
        mediaManager.setPlayEnabled(false);
        mediaManager.setCaptureEnabled(false);
    }

    /**
     * 打开媒体功能
     */
    private void enableMedia() {
        // Mirror of disableMedia, reached only from release after userService has been checked for
        // null.
        MediaManager mediaManager = userService.getComponent(MediaManager.class);
        if (mediaManager == null)
            return;
        mediaManager.setPlayEnabled(true);
        mediaManager.setCaptureEnabled(true);
    }
}
