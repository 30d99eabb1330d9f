/*
 * Bridges instant-messaging components to the UI as a view model. It looks up chat, session,
 * speech, group, login and event-bus components from the ComMgrImpl registry by numeric id, and
 * turns bus events into observable SingleLiveEvent streams. The constructor resolves every
 * component and, when a bus exists, registers one consumer per event type. Each consumer copies
 * the event, or one field of it, into its own stream, which a getter exposes. The public methods
 * forward user actions to the resolved components: some guard against a missing component, while
 * the chat and speech forwards do not. release re-enables video and local preview and hands the
 * subscription array back to the bus, pairing with the subscriptions made at construction.
 */
package com.yy.velrilor.im.chat;

import android.app.Application;
import android.content.Context;

import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseViewModel;
import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.report.bean.ImReportTypeEnum;
import com.yy.a.velrilor.basesdk.report.bean.ReportInfo;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.basesdk.report.event.ReportFlagTextEvent;
import com.yy.a.velrilor.basesdk.report.event.ReportResultEvent;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.login.event.LoginResultEvent;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.chat.ChatView;
import com.yy.a.velrilor.basesdk.im.chat.event.GroupMsgEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgListEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.MsgMapEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.PeerUidEvent;
import com.yy.a.velrilor.basesdk.im.chat.event.RefreshEvent;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ImChatSessionItem;
import com.yy.a.velrilor.basesdk.im.speech.SpeechController;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupListener;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyTacticsVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.GroupDetailMapResult;
import com.yy.a.velrilor.basesdk.im.group.message.QuestionAddBuddyRes;
import com.yy.a.velrilor.basesdk.im.group.message.AddBuddyVerifyRes;
import com.yy.a.velrilor.basesdk.im.group.message.BuddyUpdateRes;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleUpdate;
import com.yy.a.velrilor.basesdk.im.group.message.MemberRoleQuery;
import com.yy.a.velrilor.basesdk.im.group.message.UidCount;
import com.yy.a.velrilor.basesdk.im.group.message.UidFlag;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group.message.NicknameMapResult;
import com.yy.a.velrilor.basesdk.im.group.message.RoleMapResult;
import com.yy.app.velrilor.basesdk.data.params.FlagParam;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Component references are set only inside initServices during construction and never reassigned
 * afterwards, so a component missing at construction stays missing for the whole life of this
 * object.
 */
public class ImChatManager extends BaseViewModel {
    /**
     * Resolved from component id 2. Besides serving getLoginUserInfo, it is the source of the
     * MediaSession component that disableMedia and release toggle.
     */
    private LoginApi mediaService;
    private ImCallback imService;
    private ChatView chatService;
    private ChatSessionManager sessionService;
    private SpeechController speechService;
    private GroupDao userInfoService;
    private GroupListener groupService;
    /**
     * Resolved from component id 3. When it is null no subscription is made, every slot of
     * subscriptions stays null, and release skips unsubscribing.
     */
    private EventBus eventBus;

    /**
     * One slot for each subscription index 0 to 21. A subscription stored at a higher index needs
     * a larger array, or it throws ArrayIndexOutOfBoundsException. onRelease hands the whole array
     * to the bus to unsubscribe.
     */
    private Disposable[] subscriptions = new Disposable[22];

    private SingleLiveEvent<LoginResultEvent> imageMsgEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<MsgEvent> chatMsgEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupMsgEvent> groupMsgEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<MsgMapEvent> textMsgEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<MsgListEvent> voiceMsgEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<PeerUidEvent> sessionMsgEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<MemberListResult> callEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<RefreshEvent> notifyEvents = new SingleLiveEvent<>();
    /**
     * Fed with the roles map taken out of each RoleMapResult, not with the result object itself,
     * so observers see only that map.
     */
    private SingleLiveEvent<Map<Long, Byte>> onlineStatusEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<FlagParam> userEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<GroupDetailMapResult> friendEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<BuddyTacticsVerifyRes> blackListEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<AddBuddyVerifyRes> roomEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<BuddyUpdateRes> kickEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<MemberRoleQuery> micEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<MemberRoleUpdate> muteEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<UidFlag> giftEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<QuestionAddBuddyRes> bannedEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<UidCount> systemEvents = new SingleLiveEvent<>();
    /**
     * Fed with the nicknames map of each NicknameMapResult rather than with the result object.
     */
    private SingleLiveEvent<Map<Long, String>> nameEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<ReportFlagTextEvent> reportEvents = new SingleLiveEvent<>();
    private SingleLiveEvent<ReportResultEvent> reportResultEvents = new SingleLiveEvent<>();

    /**
     * Resolves components and subscribes to the bus before returning, so the service fields and
     * streams are in place by the time any getter or command runs.
     */
    public ImChatManager(Application application) {
        super(application);
        initServices();
    }

    /**
     * Each component is looked up once by a numeric id plus the interface type, and several
     * interfaces share id 102. Any lookup may yield null, which later methods treat differently:
     * some check for it, others call straight through.
     */
    private void initServices() {
        mediaService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        imService = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        chatService = ComMgrImpl.getInstance().getComponentById(102, ChatView.class);
        sessionService = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
        speechService = ComMgrImpl.getInstance().getComponentById(102, SpeechController.class);
        userInfoService = ComMgrImpl.getInstance().getComponentById(102, GroupDao.class);
        groupService = ComMgrImpl.getInstance().getComponentById(102, GroupListener.class);
        eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        // Without a bus the whole subscription block is skipped and every stream stays silent,
        // though the getters still return the stream objects.
        if (eventBus != null) {
            // Every subscription has the same shape: a Consumer whose accept delegates to a local
            // onEvent that calls setValue on one stream. The returned Disposable goes into a fixed
            // slot so release can pass them all back together. The third argument true is passed
            // identically for every subscription.
            subscriptions[0] = eventBus.subscribe(LoginResultEvent.class,
                    new Consumer<LoginResultEvent>() {
                        @Override
                        public void accept(LoginResultEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(LoginResultEvent event) throws Exception {
                            imageMsgEvents.setValue(event);
                        }

                    },true);

            subscriptions[1] = eventBus.subscribe(MsgEvent.class,
                    new Consumer<MsgEvent>() {
                        @Override
                        public void accept(MsgEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(MsgEvent event) throws Exception {
                            chatMsgEvents.setValue(event);
                        }

                    },true);

            subscriptions[2] = eventBus.subscribe(GroupMsgEvent.class,
                    new Consumer<GroupMsgEvent>() {
                        @Override
                        public void accept(GroupMsgEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(GroupMsgEvent event) throws Exception {
                            groupMsgEvents.setValue(event);
                        }

                    },true);

            // MsgMapEvent takes the last slot, 21, rather than the next one in sequence. Slot
            // numbers only need to be distinct and inside the array, because release hands over
            // the array as a whole.
            subscriptions[21] = eventBus.subscribe(MsgMapEvent.class,
                    new Consumer<MsgMapEvent>() {
                        @Override
                        public void accept(MsgMapEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(MsgMapEvent event) throws Exception {
                            textMsgEvents.setValue(event);
                        }

                    },true);

            subscriptions[3] = eventBus.subscribe(MsgListEvent.class,
                    new Consumer<MsgListEvent>() {
                        @Override
                        public void accept(MsgListEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(MsgListEvent event) throws Exception {
                            voiceMsgEvents.setValue(event);
                        }

                    },true);

            subscriptions[4] = eventBus.subscribe(PeerUidEvent.class,
                    new Consumer<PeerUidEvent>() {
                        @Override
                        public void accept(PeerUidEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(PeerUidEvent event) throws Exception {
                            sessionMsgEvents.setValue(event);
                        }

                    },true);

            subscriptions[5] = eventBus.subscribe(MemberListResult.class,
                    new Consumer<MemberListResult>() {
                        @Override
                        public void accept(MemberListResult o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(MemberListResult event) throws Exception {
                            callEvents.setValue(event);
                        }

                    },true);

            subscriptions[6] = eventBus.subscribe(RefreshEvent.class,
                    new Consumer<RefreshEvent>() {
                        @Override
                        public void accept(RefreshEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(RefreshEvent event) throws Exception {
                            notifyEvents.setValue(event);
                        }

                    },true);

            subscriptions[7] = eventBus.subscribe(RoleMapResult.class,
                    new Consumer<RoleMapResult>() {
                        @Override
                        public void accept(RoleMapResult o) throws Exception {
                            onEvent(o);
                        }

                        // Pushes event.roles, so a RoleMapResult whose roles field is null sets a
                        // null value on the stream.
                        public void onEvent(RoleMapResult event) throws Exception {
                            onlineStatusEvents.setValue(event.roles);
                        }

                    },true);

            subscriptions[8] = eventBus.subscribe(FlagParam.class,
                    new Consumer<FlagParam>() {
                        @Override
                        public void accept(FlagParam o) throws Exception {
                            onEvent(o);
                        }

                        // Goes through getUserEvents(), which returns the userEvents field, so the
                        // effect matches setting the field directly as the other consumers do.
                        public void onEvent(FlagParam event) throws Exception {
                            getUserEvents().setValue(event);
                        }

                    },true);

            subscriptions[9] = eventBus.subscribe(GroupDetailMapResult.class,
                    new Consumer<GroupDetailMapResult>() {
                        @Override
                        public void accept(GroupDetailMapResult o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(GroupDetailMapResult event) throws Exception {
                            friendEvents.setValue(event);
                        }

                    },true);

            subscriptions[10] = eventBus.subscribe(BuddyTacticsVerifyRes.class,
                    new Consumer<BuddyTacticsVerifyRes>() {
                        @Override
                        public void accept(BuddyTacticsVerifyRes o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(BuddyTacticsVerifyRes event) throws Exception {
                            blackListEvents.setValue(event);
                        }

                    },true);

            subscriptions[11] = eventBus.subscribe(AddBuddyVerifyRes.class,
                    new Consumer<AddBuddyVerifyRes>() {
                        @Override
                        public void accept(AddBuddyVerifyRes o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(AddBuddyVerifyRes event) throws Exception {
                            roomEvents.setValue(event);
                        }

                    },true);

            subscriptions[12] = eventBus.subscribe(BuddyUpdateRes.class,
                    new Consumer<BuddyUpdateRes>() {
                        @Override
                        public void accept(BuddyUpdateRes o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(BuddyUpdateRes event) throws Exception {
                            kickEvents.setValue(event);
                        }

                    },true);

            // Consumers for slots 13, 14 and 16 are built into local variables first and
            // subscribed afterwards. Their behaviour matches the inline form used for the other
            // slots.
            Consumer<MemberRoleQuery> consumer13 = new Consumer<MemberRoleQuery>() {
                @Override
                public void accept(MemberRoleQuery o) throws Exception {
                    onEvent(o);
                }

                public void onEvent(MemberRoleQuery event) throws Exception {
                    micEvents.setValue(event);
                }

            };
            subscriptions[13] = eventBus.subscribe(MemberRoleQuery.class,
                    consumer13, true);

            Consumer<MemberRoleUpdate> consumer14 = new Consumer<MemberRoleUpdate>() {
                @Override
                public void accept(MemberRoleUpdate o) throws Exception {
                    onEvent(o);
                }

                public void onEvent(MemberRoleUpdate event) throws Exception {
                    muteEvents.setValue(event);
                }

            };
            subscriptions[14] = eventBus.subscribe(MemberRoleUpdate.class,
                    consumer14, true);

            subscriptions[15] = eventBus.subscribe(UidFlag.class,
                    new Consumer<UidFlag>() {
                        @Override
                        public void accept(UidFlag o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(UidFlag event) throws Exception {
                            giftEvents.setValue(event);
                        }

                    },true);

            Consumer<QuestionAddBuddyRes> consumer16 = new Consumer<QuestionAddBuddyRes>() {
                @Override
                public void accept(QuestionAddBuddyRes o) throws Exception {
                    onEvent(o);
                }

                public void onEvent(QuestionAddBuddyRes event) throws Exception {
                    bannedEvents.setValue(event);
                }

            };
            subscriptions[16] = eventBus.subscribe(QuestionAddBuddyRes.class,
                    consumer16, true);

            subscriptions[17] = eventBus.subscribe(UidCount.class,
                    new Consumer<UidCount>() {
                        @Override
                        public void accept(UidCount o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(UidCount event) throws Exception {
                            systemEvents.setValue(event);
                        }

                    },true);

            subscriptions[18] = eventBus.subscribe(NicknameMapResult.class,
                    new Consumer<NicknameMapResult>() {
                        @Override
                        public void accept(NicknameMapResult o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(NicknameMapResult event) throws Exception {
                            nameEvents.setValue(event.nicknames);
                        }

                    },true);

            // The first NicknameMapResult subscription is disposed right after it is made and
            // replaced by an identical consumer. Only the second one stays registered, and slot 18
            // ends up holding its Disposable.
            subscriptions[18].dispose();
            subscriptions[18] = eventBus.subscribe(NicknameMapResult.class,
                    new Consumer<NicknameMapResult>() {
                        @Override
                        public void accept(NicknameMapResult o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(NicknameMapResult event) throws Exception {
                            nameEvents.setValue(event.nicknames);
                        }

                    },true);

            subscriptions[19] = eventBus.subscribe(ReportFlagTextEvent.class,
                    new Consumer<ReportFlagTextEvent>() {
                        @Override
                        public void accept(ReportFlagTextEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(ReportFlagTextEvent event) throws Exception {
                            reportEvents.setValue(event);
                        }

                    },true);

            // Together with slot 21 above, this assignment means all 22 slots from 0 to 21 are
            // written once the bus is present.
            subscriptions[20] = eventBus.subscribe(ReportResultEvent.class,
                    new Consumer<ReportResultEvent>() {
                        @Override
                        public void accept(ReportResultEvent o) throws Exception {
                            onEvent(o);
                        }

                        public void onEvent(ReportResultEvent event) throws Exception {
                            reportResultEvents.setValue(event);
                        }

                    },true);


        }
    }

    public SingleLiveEvent<MsgEvent> getChatMsgEvents() {
        return chatMsgEvents;
    }

    public SingleLiveEvent<GroupMsgEvent> getGroupMsgEvents() {
        return groupMsgEvents;
    }

    public SingleLiveEvent<MsgMapEvent> getTextMsgEvents() {
        return textMsgEvents;
    }

    public SingleLiveEvent<MsgListEvent> getVoiceMsgEvents() {
        return voiceMsgEvents;
    }

    public SingleLiveEvent<PeerUidEvent> getSessionMsgEvents() {
        return sessionMsgEvents;
    }

    public SingleLiveEvent<MemberListResult> getCallEvents() {
        return callEvents;
    }

    public SingleLiveEvent<RefreshEvent> getNotifyEvents() {
        return notifyEvents;
    }

    public SingleLiveEvent<Map<Long, Byte>> getOnlineStatusEvents() {
        return onlineStatusEvents;
    }

    public SingleLiveEvent<FlagParam> getUserEvents() {
        return userEvents;
    }

    public SingleLiveEvent<GroupDetailMapResult> getFriendEvents() {
        return friendEvents;
    }

    public SingleLiveEvent<BuddyTacticsVerifyRes> getBlackListEvents() {
        return blackListEvents;
    }

    public SingleLiveEvent<AddBuddyVerifyRes> getRoomEvents() {
        return roomEvents;
    }

    public SingleLiveEvent<BuddyUpdateRes> getKickEvents() {
        return kickEvents;
    }

    public SingleLiveEvent<MemberRoleQuery> getMicEvents() {
        return micEvents;
    }

    public SingleLiveEvent<MemberRoleUpdate> getMuteEvents() {
        return muteEvents;
    }

    public SingleLiveEvent<UidFlag> getGiftEvents() {
        return giftEvents;
    }

    public SingleLiveEvent<QuestionAddBuddyRes> getBannedEvents() {
        return bannedEvents;
    }

    public SingleLiveEvent<UidCount> getSystemEvents() {
        return systemEvents;
    }

    public SingleLiveEvent<Map<Long, String>> getNameEvents() {
        return nameEvents;
    }

    public SingleLiveEvent<ReportFlagTextEvent> getReportEvents() {
        return reportEvents;
    }

    public SingleLiveEvent<ReportResultEvent> getReportResultEvents() {
        return reportResultEvents;
    }

    /**
     * Turns video and local preview back on before dropping the subscriptions. Restoring media
     * needs mediaService and unsubscribing needs eventBus, and each step is skipped independently
     * when its component is absent. The array is passed whole, including any null slots.
     */
    @Override
    public void release() {
        // The null check here is what guards the unchecked mediaService dereference inside
        // enableMedia.
        if (mediaService != null) {
            enableMedia();
        }
        if (eventBus != null) {
            eventBus.unsubscribe(subscriptions);
        }
    }

    /**
     * Looks up MemberDao through imService on every call and sets the flag for fromUid to true.
     * The result of getComponent is used without a null check, so that inner component has to
     * exist whenever imService does.
     */
    public void sendCallRequest(long fromUid) {
        if (imService != null) {
            imService.getComponent(MemberDao.class).setMemberFlag(fromUid, true);
        }
    }

    /**
     * chatService is called without a null check, as in the other chat and speech forwards below.
     * These methods therefore require the component to have been found at construction, or they
     * throw NullPointerException.
     */
    public void sendMessageOfType(long fromUid, int msgType, int option) {
        chatService.updateState(fromUid, msgType, option);
    }

    /**
     * Arguments pass straight through in the same order to addMessageFlag. Nothing is validated
     * here, so a null or empty msg reaches the chat component unchanged.
     */
    public void sendTextMessage(long fromUid, String msg, boolean audio) {
        chatService.addMessageFlag(fromUid, msg, audio);
    }

    /**
     * Forwards path, msg and sign in that order to addTextMessage.
     */
    public void sendVoiceMessage(long fromUid, String path, String msg, boolean sign) {
        chatService.addTextMessage(fromUid, path, msg, sign);
    }

    /**
     * Forwards to insertMessage with the same argument order as received.
     */
    public void sendGroupMessage(long fromUid, String path, boolean sign) {
        chatService.insertMessage(fromUid, path, sign);
    }

    public void sendImageMessage(Im1v1MsgInfo msg) {
        chatService.addMessage(msg);
    }

    /**
     * The callback is handed to the speech component, which reports recording through it.
     * stopRecording below cancels through the same component.
     */
    public void startRecording(String dir, SpeechMsgRecorder.SpeechMsgRecorderNotify callback) {
        speechService.record(dir, callback);
    }

    public void stopRecording() {
        speechService.cancel();
    }

    /**
     * Playback of the file at dir goes through the speech component, with progress reported to
     * callback. stopPlaying and sendEndMessage both stop it.
     */
    public void startPlaying(String dir, SpeechMsgPlayer.SpeechMsgPlayerNotify callback) {
        speechService.play(dir, callback);
    }

    public void stopPlaying() {
        speechService.stop();
    }

    /**
     * Clears through the chat component; no state in this class changes.
     */
    public void clearChat() {
        chatService.clearChat();
    }

    /**
     * Delegates to the chat component's loadHistory with the peer uid and keeps no local state.
     */
    public void deleteChat(long fromUid) {
        chatService.loadHistory(fromUid);
    }

    /**
     * Does nothing when the session component is missing.
     */
    public void markSessionRead(long fromUid) {
        if (sessionService != null) {
            // A fresh item is built with only the peer uid and the IM_CHAT_SESSION type set before
            // it is passed to removeSession.
            ImChatSessionItem item = new ImChatSessionItem();
            item.setPeerUid(fromUid);
            item.setType(ChatSessionType.IM_CHAT_SESSION);
            sessionService.removeSession(item);
        }
    }

    public void resendMessage(Im1v1MsgInfo msg) {
        chatService.updateMessage(msg);
    }

    /**
     * Passes the fixed code 17 to markRead; sendEndMessage below passes 16 instead.
     */
    public void sendStateMessage(long fromUid) {
        chatService.markRead(fromUid, 17);
    }

    public void sendEndMessage(long fromUid) {
        chatService.markRead(fromUid, 16);
        // After markRead with 16, any voice playback running in the speech component is stopped as
        // well.
        stopPlaying();
    }

    /**
     * Gets MemberDao from the group component and writes the name. updateName takes (userInfo,
     * fromUid), the reverse of this method's parameter order.
     */
    public void saveUserInfo(long fromUid, String userInfo) {
        if (userInfoService != null) {
            userInfoService.getComponent(MemberDao.class).updateName(userInfo, fromUid);
        }
    }

    /**
     * Queries with a one-element uid array. When the component is missing the result is
     * Collections.emptyMap(), which is immutable, so callers must not put entries into the
     * returned map.
     */
    public Map<Long, Byte> getUserInfoMap(long fromUid) {
        if (userInfoService != null) {
            return userInfoService.queryRoles(new long[]{fromUid}, true);
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * The single uid is wrapped in a list because onMembersChanged takes a collection, and 0 is
     * always passed as its first argument. The list is built even when groupService is null and is
     * then discarded.
     */
    public void addGroupMember(Long fromUid) {
        Collection<Long> uids = new ArrayList<>();
        uids.add(fromUid);
        if (groupService != null) {
            groupService.onMembersChanged(0, uids);
        }
    }

    /**
     * Returns false instead of throwing when the component is missing, so a false result can mean
     * either that the group does not exist or that the component is unavailable.
     */
    public boolean isUserInfoCached(long fromUid) {
        if (userInfoService != null) {
            return userInfoService.isGroupExists(fromUid);
        } else {
            return false;
        }
    }

    /**
     * Forwards the uid to onOffline, and does nothing when groupService is null.
     */
    public void removeGroupMember(long fromUid) {
        if (groupService != null) {
            groupService.onOffline(fromUid);
        }
    }

    /**
     * All five arguments pass through unchanged to onMemberInfo. The call is a no-op when
     * groupService is null.
     */
    public void sendGroupNotice(long fromUid, int opCode, String text, String change, String state) {
        if (groupService != null) {
            groupService.onMemberInfo(fromUid, opCode, text, change, state);
        }
    }

    /**
     * Passes the uid, opCode and data unchanged to onKicked, and skips the call when groupService
     * is null.
     */
    public void sendGroupCommand(long fromUid, int opCode, String data) {
        if (groupService != null) {
            groupService.onKicked(fromUid, opCode, data);
        }
    }

    /**
     * Passes the uid, data and id unchanged to onNickChanged, and skips the call when groupService
     * is null.
     */
    public void reportMessage(long fromUid, String data, String id) {
        if (groupService != null) {
            groupService.onNickChanged(fromUid, data, id);
        }
    }

    /**
     * Dereferences mediaService without a check, so it needs that component to have been resolved
     * at construction. A missing MediaSession simply makes the call do nothing. Video and local
     * preview are switched off together, and enableMedia switches both back on.
     */
    public void disableMedia() {
        MediaSession comp = mediaService.getComponent(MediaSession.class);
        if (comp != null){
            comp.setVideoEnabled(false);
            comp.setLocalPreview(false);
        }
    }

    /**
     * Only called from release, after its mediaService check, so the dereference here is guarded
     * by the caller.
     */
    private void enableMedia() {
        MediaSession comp = mediaService.getComponent(MediaSession.class);
        if (comp != null){
            comp.setVideoEnabled(true);
            comp.setLocalPreview(true);
        }
    }

    /**
     * Returns null when the login component is missing, so callers must handle a null result.
     */
    public LoginUserInfo getLoginUserInfo() {
        return mediaService != null ?  mediaService.getLoginUserInfo() : null;
    }

    public void reportText(String roomId, String id) {
        // The report component, id 6, is looked up on each call rather than held in a field, so
        // each report uses the registry as it stands at that moment.
        ReportService reportService = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        if (reportService != null) {
            reportService.uploadScreen(roomId, id);
        }
    }

    /**
     * Collects report evidence into a single imReport call: an optional image entry first, then
     * text entries for messages sent by fromUid. For example, with a non-null path and 40 messages
     * of which 35 were sent by fromUid, the list holds 1 IMG entry followed by 30 TEXT entries in
     * message order, 31 in all. Messages from other senders add nothing, and nothing is sent when
     * the report component is missing.
     */
    public void reportChatRecords(Context context, long fromUid, long uid, String id, String path, List<Im1v1MsgInfo> messages) {
        ReportService reportService = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        if (reportService != null) {
            // A new random id is generated for each call and passed along with the report.
            String requestId = UUID.randomUUID().toString();
            ArrayList<ReportInfo> list = new ArrayList<>();
            // A null path just omits the image entry; an empty string still adds one.
            if (path != null) {
                ReportInfo reportInfo = new ReportInfo();
                reportInfo.type = ImReportTypeEnum.IMG.getName();
                reportInfo.extra = path;
                list.add(reportInfo);
            }
            // A null or empty message list skips the loop, leaving only the image entry, or an
            // empty list if path was also null.
            if (messages != null && messages.size() != 0) {
                int num = 0;
                for (Im1v1MsgInfo info: messages) {
                    if (info.sendUid == fromUid) {
                        // at most 30 of the reported user's messages are attached
                        if (num < 30) {
                            // num counts only accepted messages, so the limit applies to the
                            // reported sender's messages, not to their positions in the list.
                            num = num + 1;
                            ReportInfo reportInfo = new ReportInfo();
                            reportInfo.type = ImReportTypeEnum.TEXT.getName();
                            // The text is formatted from the report_text string resource with the
                            // sender uid and message text as arguments, so context must be able to
                            // resolve the app's resources.
                            reportInfo.content = context.getString(R.string.report_text, info.sendUid, info.msgText);
                            list.add(reportInfo);
                        }
                    }
                }
            }
            // extra becomes a JSON object string holding keys uid and uploadUid; for example,
            // fromUid 100 and uid 200 give uid 100 and uploadUid 200.
            JSONObject extra = new JSONObject();
            // A JSONException is only printed, and the report still goes out with whatever keys
            // were put before it.
            try {
                extra.put("uid", fromUid);
                extra.put("uploadUid", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The three 0L arguments are fixed for every call made from here.
            reportService.imReport(fromUid, uid, 0L, 0L, 0L, id, extra.toString(), requestId, list);
        }
    }

    /**
     * Gets GroupDao through imService, not through the userInfoService field that also holds a
     * GroupDao, and calls deleteGroup with the uid. The inner component is not null-checked.
     */
    public void markGroupRead(long fromUid) {
        if (imService != null) {
            imService.getComponent(GroupDao.class).deleteGroup(fromUid);
        }
    }
}
