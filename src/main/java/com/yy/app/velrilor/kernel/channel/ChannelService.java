/*
 * Adapts channel session events into the app's channel API. A MessageHandler bound to a private
 * HandlerThread receives protocol session events, updates the shared ChannelDataMgr state and
 * forwards typed event objects to the listener found through the component host. Some handlers hop
 * to the main executor before touching state, so ChannelDataMgr is written from both the work
 * thread and the main thread. Public API methods read that state or send requests through
 * ChannelProtoSender's static methods. onHostAttached must run before anything that dispatches
 * events or uses the host or HTTP client, since those fields are assigned only there.
 */
package com.yy.app.velrilor.kernel.channel;

import android.os.HandlerThread;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yy.a.velrilor.basesdk.channel.ChannelApi;
import com.yy.a.velrilor.basesdk.channel.event.ChannelBoolMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelBytesMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelDataMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEmptyMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelFlagMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelFourIdMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIdListMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIdsMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIntPairMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelIdMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoDetailMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelInfoMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.channel.event.ChannelPairMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelPermissionEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelRankDetailMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelRankMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelStateMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTextMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelTypeNameResult;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUidListMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserListMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserMapMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUserMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelUsersMessage;
import com.yy.a.velrilor.basesdk.channel.ChannelPayload;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelRole;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.SubChannelTreeInfo;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentHandler;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.a.velrilor.basesdk.component.ComponentManager;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.channel.ChannelListBean;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.basesdk.pk.event.PkEvent;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.kernel.channel.api.JsonApi;
import com.yy.a.velrilor.kernel.convert.TypeInfoConverter;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.mobile.MessageHandler;
import com.bratevik.jni.LorlaTor;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SessionEvents;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelService extends ComponentManager implements ChannelApi, ComponentHandler {

    private static final String TAG = "kernel.ChannelService";

    /**
     * Runs init, which starts the work thread and builds the handler; field initializers such as
     * workThread and pendingUids have already run by the time the constructor body reaches init,
     * so init can use them.
     */
    ChannelService(Component parent) {
        super(parent);
        init();
    }

    /**
     * Started once in init; its looper is handed to eventHandler, whose bindings and delayed uid
     * flush run through it.
     */
    private HandlerThread workThread = new HandlerThread("CHANNEL_SERVICE_WORK_THREAD");

    /**
     * Shared channel state: written by the bindings (inline or on the main executor) and by
     * handleMaixuUpdate, read by the public getters and the permission checks.
     */
    private ChannelDataMgr channelState;
    private JsonApi userApi;
    private ComponentHost serviceProvider;
    private ChannelTextParser textParser = new ChannelTextParser();
    private MessageHandler eventHandler;
    /**
     * Uids waiting for one batched user-info query; the contains() check in scheduleUserFetch
     * keeps each uid once per batch.
     */
    private List<Long> pendingUids = new ArrayList<>();
    /**
     * True while a flush is posted, so at most one delayed flush is queued at a time.
     */
    private boolean fetchScheduled = false;
    private Runnable flushPendingUids = new Runnable() {
        @Override
        public void run() {
            // Sends the whole batch, then empties it and clears the flag so the next unknown uid
            // starts a new 300 ms window.
            ChannelProtoSender.queryUserInfos(pendingUids);
            pendingUids.clear();
            fetchScheduled = false;
        }
    };

    private void init() {
        // The basesdk ChannelService class is written fully qualified because it shares this
        // class's simple name.
        this.registerComponentClass(Component.class);
        this.registerComponentClass(com.yy.a.velrilor.basesdk.channel.ChannelService.class);
        this.registerComponentClass(ComponentHandler.class);
        initHooks();
        // Created before the handler so every binding finds a non-null state object.
        channelState = new ChannelDataMgr();
        // The thread must be running before getLooper is called on the next line; a HandlerThread
        // that was never started has no looper to return.
        workThread.start();
        // onChangeSubChannel, onTuoRen and onSubChannelInfo post their work to the main executor;
        // the other bindings do their work inline.
        eventHandler = new MessageHandler(workThread.getLooper()) {
            // Ids are stored, and for a logged-in user permissions and user info are queried, only
            // when the join succeeded with code 200; the media session is pointed at the new
            // channel even when not logged in. The sender callback and the ChannelEvent go out for
            // every result, so listeners also see failures with their result code.
            @MessageHandler.MessageBinding(message = 20001)
            public void onJoinChannel(final SessionEvents.JoinChannelRes event) {
                Logger.info(TAG, "onJoinChannelResult : isSuccess = %s, topSid = %d, subSid = %d, errId = %d", event.success ? "true" : "false", event.topSid, event.subSid, event.resCode);
                Logger.debug(TAG, "onJoinChannelResult: mContext = %s", event.context);
                if (event.success && event.resCode == 200) {
                    channelState.setChannelIds(event.topSid, event.asid, event.subSid);
                    LoginApi loginService = getComponent(LoginApi.class);
                    if (loginService != null) {
                        if (loginService.isLoggedIn()) {
                            setUserRole(loginService.getUid(), event.topSid, event.subSid);
                            ChannelProtoSender.sendUserInfoQuery(loginService.getUid(), event.topSid);
                        }
                        notifyMediaUser(loginService.getUid(), event.topSid, event.subSid);
                    }
                }
                ChannelProtoSender.onJoinChannelResult(event.success, event.resCode, event.topSid, event.subSid);
                dispatchEvent(new ChannelEvent(event.success, event.topSid, event.subSid, event.resCode, event.context));
            }

            // A 200 result clears the cached ChannelInfo so the next onSubChannelInfo rebuilds it
            // and reports the join, stores the new ids, resets the mic-closed and paused flags and
            // then notifies listeners with the new subSid. Any other code leaves stored state
            // untouched, reports the code and re-points media at the ids getChannelId and getSid
            // still return.
            @MessageHandler.MessageBinding(message = 20039)
            public void onChangeSubChannel(final SessionEvents.ChangeSubChannelRes event) {
                Logger.info(TAG, "onChangeSubChannel: uid = %d, sid = %d, resCode = %d", event.uid, event.subSid, event.resCode);
                SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (event.resCode == 200) {
                            channelState.setChannelInfo(null);
                            channelState.setChannelIds(event.topSid, event.asid, event.subSid);
                            channelState.setMicClosed(false);
                            channelState.setPaused(false);
                            LoginApi loginService = getComponent(LoginApi.class);
                            if (loginService != null) {
                                if (loginService.isLoggedIn()) {
                                    setUserRole(loginService.getUid(), event.topSid, event.subSid);
                                }
                                notifyMediaUser(loginService.getUid(), event.topSid, event.subSid);
                            }

                            dispatchEvent(new ChannelLongIntRequest(event.subSid, event.resCode));
                        } else {
                            dispatchEvent(new ChannelIntRequest(event.resCode));
                            LoginApi loginService = getComponent(LoginApi.class);
                            if (loginService != null) {
                                //recover the old channel,stay in old state
                                notifyMediaUser(loginService.getUid(), getChannelId(), getSid());
                            }
                        }
                    }
                });
            }

            // Applies the same reset as a successful sub-channel change, with no result code to
            // check, but flushes the media session first and reports a fixed 200 to listeners.
            @MessageHandler.MessageBinding(message = 20014)
            public void onTuoRen(final SessionEvents.TuoRenEvent event) {
                Logger.info(TAG, "onTuoRen");
                SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        releaseMedia();
                        channelState.setChannelInfo(null);
                        channelState.setChannelIds(event.topSid, event.asid, event.subSid);
                        channelState.setMicClosed(false);
                        channelState.setPaused(false);
                        LoginApi loginService = getComponent(LoginApi.class);
                        if (loginService != null) {
                            if (loginService.isLoggedIn()) {
                                setUserRole(loginService.getUid(), event.topSid, event.subSid);
                            }
                            notifyMediaUser(loginService.getUid(), event.topSid, event.subSid);
                        }
                        dispatchEvent(new ChannelLongIntRequest(event.subSid, 200));
                    }
                });
            }

            // Converts every record with the event's context, top sid and version, builds the
            // sub-channel tree from that list and replaces the stored root before dispatching it.
            @MessageHandler.MessageBinding(message = 20011)
            public void onFullChannelInfo(SessionEvents.FullChannelInfo event) {
                List<ChannelInfo> infos = new ArrayList<>();
                for (int i = 0; i < event.infos.length; i++) {
                    infos.add(TypeInfoConverter.toTypeInfo(event.infos[i], event.context, event.topSid, event.version));
                }
                SubChannelTreeInfo nodeTreeInfo = TypeInfoConverter.buildChannelTree(infos);
                channelState.setRootChannelNode(nodeTreeInfo);
                dispatchEvent(new ChannelInfoMessage(nodeTreeInfo));
            }

            // An empty record array is ignored. With no cached ChannelInfo, each record whose key
            // 257 parses to getSid() is converted, stored, announced and reported, so several
            // matching records would each replace and report in turn. With a cached ChannelInfo,
            // matching records update it in place and ChannelTypeNameResult is dispatched even
            // when none matched.
            @MessageHandler.MessageBinding(message = 20015)
            public void onSubChannelInfo(final SessionEvents.SubChannelInfo event) {
                SchedulerProvider.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (event.infos.length >= 1) {
                            if (channelState.getChannelInfo() == null) {
                                for (SessionEvents.PropRecord mInfo : event.infos) {
                                    if (TypeInfoConverter.parseLong(mInfo.get(257)) == getSid()) {
                                        ChannelInfo channelInfo = TypeInfoConverter.toTypeInfo(mInfo, event.context, event.topSid, event.version);
                                        Logger.info(TAG, "onSubChannelInfo : %s", channelInfo.toString());
                                        channelState.setChannelInfo(channelInfo);
                                        dispatchEvent(new ChannelTypeNameMessage(channelInfo, event.context));
                                        reportUserJoin(channelInfo);
                                    }
                                }
                            } else {
                                for (SessionEvents.PropRecord mInfo : event.infos) {
                                    if (TypeInfoConverter.parseLong(mInfo.get(257)) == getSid()) {
                                        TypeInfoConverter.updateTypeInfo(mInfo, channelState.getChannelInfo());
                                    }
                                }
                                Logger.info(TAG, "onSubChannelInfo update: %s", channelState.getChannelInfo().toString());
                                dispatchEvent(new ChannelTypeNameResult(channelState.getChannelInfo(), event.context));
                            }
                        }
                    }
                });
            }

            // Forwards the kick payload unchanged; no state is kept.
            @MessageHandler.MessageBinding(message = 20017)
            public void onMultiKick(SessionEvents.MultiKick event) {
                dispatchEvent(new ChannelBytesMessage(event.uid, event.data));
            }

            // Forwards the notice with its ids and reason; channelState is not reset here.
            @MessageHandler.MessageBinding(message = 20018)
            public void onMultiKickNtf(SessionEvents.MultiKickNotify event) {
                dispatchEvent(new ChannelKickedEvent(event.uid, event.topSid, event.subSid, event.reason));
            }

            // Failed results are dropped; on success the seats are stored before both rank events
            // go out, so listeners reading channelState see the new seats.
            @MessageHandler.MessageBinding(message = 20006)
            public void onLineStat(SessionEvents.LineStat event) {
                if (event.success) {
                    Logger.debug(TAG, "onLineStat = %s", event.toString());
                    channelState.updateUserSeats(event.seats);
                    dispatchEvent(new ChannelRankMessage(event.seats));
                    dispatchEvent(new ChannelRankDetailMessage(event.type, event.seats, event.uid, getSid()));
                }
            }

            // Converts the list against the current channel and sub ids, fills empty nicknames
            // from the login service, stores the map and dispatches that same map.
            @MessageHandler.MessageBinding(message = 20012)
            public void onUInfo(SessionEvents.UserInfoList event) {
                Map<Long, ChannelUserInfo> userInfoMap = TypeInfoConverter.userInfoListToMap(event.users, getChannelId(), getSid());
                fillMissingNicknames(userInfoMap);
                channelState.putUserInfos(userInfoMap);
                dispatchEvent(new ChannelUsersMessage(userInfoMap));
            }

            // onlineUids and micUids are logged with toString for every event type, so both must
            // be non-null even for types that ignore them.
            @MessageHandler.MessageBinding(message = 20002)
            public void onUpdateMaixu(SessionEvents.MicQueueEvent event) {
                Logger.info(TAG, "onUpdateMaixu eventType = %d, micListIsChange = %s, micList = %s, multiMicListIsChange = %s, multiMicList = %s",
                        event.type, event.onlineChanged, event.onlineUids.toString(), event.micChanged, event.micUids.toString());
                // The type selects which of the event's fields the change is about. Cases 5 and 7
                // never call handleMaixuUpdate, so the uid lists are left as they are.
                switch (event.type) {
                    case 1: {
                        handleMaixuUpdate(event);
                        break;
                    }
                    case 2: {
                        handleMaixuUpdate(event);
                        dispatchEvent(new ChannelIdListMessage(Collections.singletonList(event.uid)));
                    }
                    break;
                    case 3: {
                        handleMaixuUpdate(event);
                        dispatchEvent(new ChannelIdListMessage(event.uids));
                        break;
                    }
                    case 4: {
                        // Reads the countdown through a native query for the event's sid and
                        // decodes the returned bytes into CountdownInfo before storing the
                        // unsigned seconds.
                        byte[] bytes = LorlaTor.queryInfo(1, 1, event.sid);
                        SessionEvents.CountdownInfo result = new SessionEvents.CountdownInfo();
                        result.unmarshall(bytes);
                        channelState.setCountdown(toUnsigned(result.seconds));
                        handleMaixuUpdate(event);
                        break;
                    }
                    case 5: {
                        channelState.setMicClosed(event.flag);
                        dispatchEvent(new ChannelBoolMessage(event.flag));
                    }
                    break;
                    case 6: {
                        handleMaixuUpdate(event);
                        dispatchEvent(new ChannelPairMessage(event.uid, event.otherUid));
                    }

                    break;
                    case 7: {
                        // Only the countdown changes here, and no listener is told.
                        channelState.setCountdown(toUnsigned(event.seconds));
                    }

                    break;
                    case 8: {
                        channelState.setCountdown(toUnsigned(event.seconds));
                        handleMaixuUpdate(event);
                    }

                    break;
                    case 9: {
                        handleMaixuUpdate(event);
                        dispatchEvent(new ChannelIdMessage(event.uid));
                    }

                    break;
                    case 10: {
                        handleMaixuUpdate(event);
                        dispatchEvent(new ChannelUidListMessage(event.uids));
                    }

                    break;
                    case 11: {
                        // Adds the uid unless it is already present, before handleMaixuUpdate
                        // applies the event's own list changes.
                        if (!channelState.getOnlineUids().contains(event.uid)) {
                            channelState.getOnlineUids().add(event.uid);
                        }
                        handleMaixuUpdate(event);
                    }

                    break;
                    case 12: {
                        // Countdown and paused flag are stored before handleMaixuUpdate and the
                        // flag event, so listeners reading isConnected see the new flag.
                        channelState.setCountdown(toUnsigned(event.seconds));
                        channelState.setPaused(event.flag);
                        handleMaixuUpdate(event);
                        dispatchEvent(new ChannelFlagMessage(event.flag));
                    }

                    break;
                    case 13: {
                        handleMaixuUpdate(event);
                        dispatchEvent(new ChannelEmptyMessage());
                    }
                    break;
                    case 17: {
                        // For an unknown uid getUserInfo returns a placeholder with an empty nick
                        // and schedules a batched fetch, so this event can carry an empty name.
                        ChannelUserInfo userInfo = getUserInfo(event.uid);
                        dispatchEvent(new ChannelUserMessage(event.uid, userInfo));
                        handleMaixuUpdate(event);
                    }

                    break;

                    // Any other type, for example 14 or 18, only applies the uid-list changes.
                    default: {
                        handleMaixuUpdate(event);
                    }
                }
            }

            // The parsed ChannelText gets nick and uid from the event afterwards; the raw text is
            // forwarded alongside it.
            @MessageHandler.MessageBinding(message = 20003)
            public void onChannelText(SessionEvents.ChannelText event) {
                Logger.debug(TAG, "onChannelText text = %s", event.text);
                ChannelText data = textParser.parseChannelText(event.text);
                data.nickName = event.nick;
                data.uid = event.uid;
                dispatchEvent(new ChannelTextMessage(event.topSid, data, event.text));
            }

            // Same conversion as onUInfo, but the map is only dispatched with its sid and type,
            // not stored in channelState.
            @MessageHandler.MessageBinding(message = 20013)
            public void onSubChannelUserListInfo(SessionEvents.SubChannelUserList event) {
                Map<Long, ChannelUserInfo> userInfoMap = TypeInfoConverter.userInfoListToMap(event.users, getChannelId(), getSid());
                fillMissingNicknames(userInfoMap);
                dispatchEvent(new ChannelUserMapMessage(event.sid, event.type, userInfoMap));
            }

            // Stores the admin uid list per sid, then forwards it.
            @MessageHandler.MessageBinding(message = 20048)
            public void onAdminList(SessionEvents.AdminList event) {
                channelState.setAdminUids(event.sid, event.uids);
                dispatchEvent(new ChannelIdsMessage(event.sid, event.uids));
            }

            @MessageHandler.MessageBinding(message = 20030)
            public void onTextChatSvcResultRes(SessionEvents.TextChatSvcResult event) {
                handleTextChatResult(event);
            }

            // Builds a sid-to-role map from the records, where a repeated sid keeps its last role;
            // the map is stored for the event's top and sub ids and no event is dispatched.
            @MessageHandler.MessageBinding(message = 20045)
            public void onChannelRolers(SessionEvents.ChannelRolers event) {
                Map<Long, ChannelRole> roleMap = new HashMap<>();
                for (SessionEvents.RolerInfo roleInfo : event.rolers) {
                    roleMap.put(roleInfo.sid, ChannelRole.valueOf(roleInfo.role));
                }
                channelState.setRoles(event.topSid, event.subSid, roleMap);
            }

            // channelState applies the role change before listeners hear about it.
            @MessageHandler.MessageBinding(message = 20044)
            public void onUpdateChanelMember(SessionEvents.RoleChangedEvent event) {
                channelState.onRoleChanged(event);
                dispatchEvent(new ChannelPermissionEvent(event.topSid, event.subSid, event.uid, event.role, event.changeType, event.operatorUid));
            }

            // Only a kick aimed at the logged-in uid is forwarded; the reason bytes are decoded
            // with the platform charset just for the log line.
            @MessageHandler.MessageBinding(message = 20016)
            public void onKickoff(SessionEvents.ChannelKickOff event) {
                Logger.info(TAG, "onKickoff uid:%d ,resson:%s ", event.uid, new String((event.reason)));
                LoginApi loginService = getComponent(LoginApi.class);
                if (loginService != null) {
                    if (loginService.getUid() == event.uid)
                        dispatchEvent(new ChannelDataMessage(event.uid, event.topSid, event.subSid, event.adminUid, event.type, event.seconds, event.reason));
                }
            }

            // Only operation type 28 is forwarded, and only when it concerns the uid of the login
            // component with id 2; the sub-operation and result code go out as a pair.
            @MessageHandler.MessageBinding(message = 20052)
            public void onRequestOperRes(SessionEvents.RequestOperRes event) {
                Logger.info(TAG, "onRequestOperRes: uid = %d, operType = %d, subOperType = %d, resCode = %d", event.uid, event.operType, event.subOperType, event.resCode);
                if (event.operType == 28) {
                    LoginApi loginApi = serviceProvider.getComponentById(2, LoginApi.class);
                    if (event.uid == loginApi.getUid()) {
                        dispatchEvent(new ChannelIntPairMessage(event.subOperType, event.resCode));
                    }
                }
            }

            // The state change goes to channelState only; no event is dispatched.
            @MessageHandler.MessageBinding(message = 20040)
            public void onUserChatCtrl(SessionEvents.UserStateEvent event) {
                Logger.info(TAG, "onUserChatCtrl: uid = %d, sid = %d, ssid = %d, mDisableVoice = %s, mInSpeakableList = %s",
                        event.uid, event.sid, event.subSid, event.muted, event.enabled);
                channelState.onUserStateChanged(event);
            }

            // Every user's flag change is stored, but the event is dispatched only for the
            // logged-in user.
            @MessageHandler.MessageBinding(message = 20041)
            public void onDisableVoiceText(SessionEvents.UserFlagEvent event) {
                Logger.info(TAG, "onDisableVoiceText: mUid = %d, mType = %d, mDisable = %s, mTopSid = %d, mSubSid = %d",
                        event.uid, event.flagType, event.value, event.sid, event.subSid);
                channelState.onUserMuteChanged(event);
                LoginApi loginService = getComponent(LoginApi.class);
                if (loginService != null && loginService.isLoggedIn()) {
                    if (event.uid == loginService.getUid())
                        dispatchEvent(new ChannelStateMessage(event.sid, event.value, event.flagType, event.uid, event.subSid));
                }
            }

            // The logged top sid is the first entry of event.sids, or 0 when the array is empty;
            // channelState applies the change without an event.
            @MessageHandler.MessageBinding(message = 20043)
            public void onSetUserSpeakable(SessionEvents.UserBanEvent event) {
                Logger.info(TAG, "onSetUserSpeakable: mTopSid = %d, mSubSid = %d, mSet = %s, mUids = %s",
                        event.sids.length > 0 ? event.sids[0] : 0L, event.subSid, event.enabled, event.uid);
                channelState.onUserBanChanged(event);
            }

            // Stores the permission set for the uid and top sid; permission 33 is checked only for
            // the log line.
            @MessageHandler.MessageBinding(message = 20061)
            public void onUpdateUserPerm(SessionEvents.UserPermUpdate event) {
                boolean hasFreeSpeakPerm = event.hasPerm(33);
                Logger.info(TAG, "onUpdateUserPerm: uid = %d, hasFreeSpeakPerm = %s, topSid = %d", event.uid, hasFreeSpeakPerm, event.topSid);
                channelState.setUserChannelMapping(event.uid, event.perms, event.topSid);
            }

            // Same storage as onUpdateUserPerm, for the reply to a permission query.
            @MessageHandler.MessageBinding(message = 20060)
            public void onGetUserPermRes(SessionEvents.UserPermRes event) {
                boolean hasFreeSpeakPerm = event.hasPerm(33);
                Logger.info(TAG, "onGetUserPermRes: uid = %d, hasFreeSpeakPerm = %s, topSid = %d", event.uid, hasFreeSpeakPerm, event.topSid);
                channelState.setUserChannelMapping(event.uid, event.perms, event.topSid);
            }
        };
    }

    private void initHooks() {
    }

    /**
     * Sends a statistics event with the channel ids, template id and login uid, falling back to 0
     * without a login service; onSubChannelInfo calls it only when it stores a ChannelInfo into an
     * empty slot.
     */
    private void reportUserJoin(ChannelInfo channelInfo) {
        StatisContent content = new StatisContent();
        content.a("sid", channelInfo.sid);
        content.a("ssid", channelInfo.currentSubSid);
        content.a("templateId", channelInfo.templateId);
        LoginApi loginService = getComponent(LoginApi.class);
        content.a("uid", loginService != null ? loginService.getUid() : 0);
        Logger.info(TAG, "userJoinChannelReport, content = %s", content.toString());
        HiidoSDK.a().a("yzjoinchannel", content);
    }

    /**
     * Changes the map's ChannelUserInfo objects in place: a nick that CollectionUtils.isEmpty
     * reports as empty takes the nickname found by the login service; without a login service or a
     * match the entry stays as it is.
     */
    private void fillMissingNicknames(Map<Long, ChannelUserInfo> userInfoMap) {
        LoginApi loginService = getComponent(LoginApi.class);
        for (Map.Entry<Long, ChannelUserInfo> entry : userInfoMap.entrySet()) {
            ChannelUserInfo userInfo = entry.getValue();
            if (CollectionUtils.isEmpty(userInfo.nick) && (loginService != null)) {
                UserInfo loginUserInfo = loginService.findUserInfo(userInfo.uid);
                if (loginUserInfo != null) {
                    userInfo.nick = loginUserInfo.nickName;
                }
            }
        }
    }

    /**
     * Every result is logged at error level. A reason of 0 dispatches nothing; otherwise the info
     * entries under keys 1 to 4 become title, subtitle, description and extra, each decoded with
     * the platform charset.
     */
    private void handleTextChatResult(SessionEvents.TextChatSvcResult event) {
        Logger.error(this, "handleTextChatSvcResult et.reason = %d", event.reason);
        if (event.reason != 0) {
            ChannelInfoDetailMessage infoMessage = new ChannelInfoDetailMessage(event.uid, event.topSid, event.subSid, event.reason, event.context);
            infoMessage.setTitle(new String(event.info.get(1)));
            infoMessage.setSubtitle(new String(event.info.get(2)));
            infoMessage.setDesc(new String(event.info.get(3)));
            infoMessage.setExtra(new String(event.info.get(4)));
            dispatchEvent(infoMessage);
        }
    }

    /**
     * Sends the payload as channel text through joinChannelWithToken, using the current time in
     * milliseconds as the token string.
     */
    @Override
    public void sendMessage(long topSid, long subSid, ChannelPayload payload) {
        joinChannelWithToken(topSid, subSid, payload, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Hands the host and event handler to ChannelProtoSender before sending, then stops the media
     * session from component id 2 if present; serviceProvider must already be set by
     * onHostAttached.
     */
    public void joinChannelWithToken(long topSid, long subSid, ChannelPayload payload, String token) {
        ChannelProtoSender.dispatchCallback(serviceProvider, eventHandler);
        ChannelProtoSender.sendChannelText(topSid, subSid, payload, token);
        MediaSession mediaComponent = serviceProvider.getComponentById(2, MediaSession.class);
        if (mediaComponent != null) {
            mediaComponent.stop();
        }
    }

    /**
     * Sends the data tagged with the current getChannelId and the given uid, then stops the media
     * session the same way as joinChannelWithToken.
     */
    @Override
    public void sendData(long uid, byte[] data) {
        ChannelProtoSender.sendChannelData(getChannelId(), uid, data);
        MediaSession mediaComponent = serviceProvider.getComponentById(2, MediaSession.class);
        if (mediaComponent != null) {
            mediaComponent.stop();
        }
    }

    /**
     * Acts only while isMuted reports the session connected. The ChannelFourIdMessage is built
     * from channelState and the online list before reset, since reset would lose those ids; media
     * is flushed only when disconnect is true, and the session is closed last.
     */
    @Override
    public void setMuted(boolean disconnect) {
        if (isMuted()) {
            Logger.info(TAG, "leaveChannel topSid = %d, subSid = %d", getChannelId(), getSid());
            ChannelFourIdMessage message = new ChannelFourIdMessage(channelState.getChannelId(),
                    channelState.getSubId(),
                    getSubSid(),
                    getChannelInfo() != null ? getChannelInfo().templateId : 0);
            dispatchEvent(message);
            channelState.reset();
            if (disconnect) {
                releaseMedia();
            }
            IProtoMgr.instance().getSess().close();
        } else {
            Logger.error(TAG, "leaveChannel call but channel is not valid!");
        }
    }

    /**
     * Flushes the media session found by class; nothing happens without one.
     */
    private void releaseMedia() {
        MediaSession component = getComponent(MediaSession.class);
        if (component != null) {
            component.flush();
        }
    }

    /**
     * Comes straight from ChannelProtoSender's session state; setMuted uses it as its guard.
     */
    @Override
    public boolean isMuted() {
        return ChannelProtoSender.isSessionConnected();
    }

    /**
     * Read from ChannelProtoSender on each call; together with getSid it forms the two keys used
     * for role lookups.
     */
    @Override
    public long getChannelId() {
        return ChannelProtoSender.getSessionId();
    }

    @Override
    public long getSid() {
        return ChannelProtoSender.getSessionUid();
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return channelState.getChannelInfo();
    }

    /**
     * Returns the cached entry, or a fresh placeholder with this uid and an empty nick while a
     * batched fetch is scheduled. The placeholder is not stored, so each call for the same unknown
     * uid builds a new one until channelState holds the uid.
     */
    @Override
    public ChannelUserInfo getUserInfo(long uid) {
        ChannelUserInfo userInfo = channelState.getUserInfo(uid);
        if (userInfo == null) {
            scheduleUserFetch(uid);
            userInfo = new ChannelUserInfo();
            userInfo.uid = uid;
            userInfo.nick = "";
        }
        return userInfo;
    }

    // Batches unknown uids and queries them together after a short delay.
    private void scheduleUserFetch(long uid) {
        // Example: calls for uids 7, 8 and 7 before the flush add 7 and 8 once and post one flush;
        // a uid arriving after the flush starts a new batch with its own delay.
        if (!pendingUids.contains(uid)) {
            pendingUids.add(uid);
        }
        if (!fetchScheduled) {
            fetchScheduled = true;
            eventHandler.postDelayed(flushPendingUids, 300);
        }
    }

    @Override
    public TypeInfo.SubChannelTreeInfo getSubChannelTree() {
        return channelState.getRootChannelNode();
    }

    /**
     * Returns whether uid is in the stored online uid list; checkPermission uses it as its first
     * mic-style test.
     */
    @Override
    public boolean isAdmin(long uid) {
        return channelState.getOnlineUids().contains(uid);
    }

    /**
     * Returns the first uid of the online list, or 0 when the list is empty; checkPermission
     * compares it with uid to find who is first.
     */
    @Override
    public long getSubSid() {
        Iterator<Long> iter = channelState.getOnlineUids().iterator();
        if (iter.hasNext()) {
            return iter.next();
        }
        return 0;
    }

    /**
     * Sets the host used by dispatchEvent and the component lookups, and creates the JsonApi
     * client used by setMicList; both stay null until this runs.
     */
    @Override
    public void onHostAttached(ComponentHost host, int parentClsz) {
        this.serviceProvider = host;
        this.userApi = HttpManager.createService("http://stats.example/user.php/")
                .create(JsonApi.class);
    }

    /**
     * Returns -1 without channel info. For a visitor in a guest-limited channel, reqId rather than
     * the content is compared with guestMaxTextLength: with a limit of 20, reqId 21 returns the
     * length-limited code and 20 passes. Otherwise the sender's result for the channel's sid and
     * current sub sid is returned.
     */
    @Override
    public int sendText(String content, int reqId, String extraInfo) {
        TypeInfo.ChannelInfo channelInfo = channelState.getChannelInfo();
        if (channelInfo == null) {
            return -1;
        } else {
            if (isVisitor() && channelInfo.isGuestLimitOn) {
                int valid_length = reqId;
                if (valid_length > channelInfo.guestMaxTextLength) {
                    return TypeInfo.SendTextResult.SendTextResult_text_length_limited.getValue();
                }
            }
            return ChannelProtoSender.sendMessage(channelInfo.sid, channelInfo.currentSubSid, content, extraInfo);
        }
    }

    /**
     * Sends the mic count and ts with the current session ids.
     */
    @Override
    public void setMicCount(int micCount, int ts) {
        ChannelProtoSender.sendChannelSetting(getChannelId(), getSid(), micCount, ts);
    }

    /**
     * Builds the list in online-uid order through getUserInfo, so unknown uids appear as
     * placeholders and trigger a batched fetch.
     */
    @Override
    public List<ChannelUserInfo> getUserList() {
        List<ChannelUserInfo> userInfoList = new ArrayList<>();
        for (Long uid : channelState.getOnlineUids()) {
            userInfoList.add(getUserInfo(uid));
        }
        return userInfoList;
    }

    /**
     * False whenever channelState.isMicAllowed is false. Otherwise false only for a visitor in a
     * guest-limited channel whose guests may not join the mic queue; a null ChannelInfo skips that
     * test.
     */
    @Override
    public boolean isInChannel() {
        ChannelInfo channelInfo = getChannelInfo();
        final boolean inChannel = channelInfo != null && channelInfo.isGuestLimitOn && !channelInfo.canGuestJoinMicQ && isVisitor();
        return !inChannel && channelState.isMicAllowed();
    }

    /**
     * Returns the verdict with a user-facing message; a null ChannelInfo gives false. In MIC_STYLE
     * the first online uid, while isConnected (the paused flag) is true, needs isBlocked and
     * isUserAllowed and must not be isUserVisible; while not paused it only must not be
     * isUserVisible. Another online uid passes if isSpeakable, else takes the three-part test, as
     * does a uid not online. Example: online [5, 9], uid 9 in micUids gives true.
     */
    @Override
    public Pair<Boolean, String> checkPermission(long uid) {
        boolean canSend;
        ChannelInfo channelInfo = getChannelInfo();
        if (channelInfo == null) {
            return new Pair<>(false, "无法发言");
        }
        String msg;
        switch (channelInfo.channelMicStyle) {
            case MIC_STYLE: {
                //首麦模式的频道需要判断是否是首麦
                if (isAdmin(uid)) {
                    //当前在首麦：控麦时还需自由发言权限，否则只看是否被禁言
                    if (getSubSid() == uid) {
                        if (isConnected()) {
                            boolean isSpeakable = isBlocked(uid) && channelState.isUserAllowed(uid, getChannelId());
                            boolean isVisible = channelState.isUserVisible(uid, getChannelId(), getSid());
                            boolean isSpeaking = channelState.isUserSpeaking(uid, getChannelId(), getSid());
                            canSend = isSpeakable && !isVisible;
                            if (canSend) {
                                msg = "可以发言";
                            } else {
                                if (isVisible) {
                                    msg = "您已被禁言，无法说话";
                                } else {
                                    msg = "管理员控麦，您无自由发言权限，无法说话";
                                }
                            }
                        } else {
                            boolean isVisible = channelState.isUserVisible(uid, getChannelId(), getSid());
                            canSend = !isVisible;
                            msg = isVisible ? "您已被禁言，无法说话" : "可以发言";
                        }
                    } else {
                        // isSpeakable means the uid is in the stored mic uid list.
                        if (isSpeakable(uid)) {
                            //当前是首麦并未坐上，但是已经在首麦队列,可以发言
                            canSend = true;
                            msg = "可以发言";
                        } else {
                            //当前是首麦，并未上麦，有有自由发言权限,也未禁言，那么是可以发言的
                            boolean isSpeakable = isBlocked(uid) && channelState.isUserAllowed(uid, getChannelId());
                            boolean isVisible = channelState.isUserVisible(uid, getChannelId(), getSid());
                            boolean isSpeaking = channelState.isUserSpeaking(uid, getChannelId(), getSid());
                            canSend = isSpeakable && !isVisible;
                            if (canSend) {
                                msg = "可以发言";
                            } else {
                                if (isVisible) {
                                    msg = "您已被禁言，无法说话";
                                } else {
                                    msg = "您不在首麦，且无自由发言权限，无法发言";
                                }
                            }
                        }
                    }
                } else {//无首麦权限,并且无自由言论权限也不能言论
                    boolean isSpeakable = isBlocked(uid) && channelState.isUserAllowed(uid, getChannelId());
                    boolean isVisible = channelState.isUserVisible(uid, getChannelId(), getSid());
                    boolean isSpeaking = channelState.isUserSpeaking(uid, getChannelId(), getSid());
                    canSend = isSpeakable && !isVisible;
                    if (canSend) {
                        msg = "可以发言";
                    } else {
                        if (isVisible) {
                            msg = "您已被禁言，无法说话";
                        } else {
                            msg = "您不在麦序，且无自由发言权限，无法发言";
                        }
                    }
                }
            }
            break;
            // A visitor is refused only when the guest limit is on and guests may not speak;
            // anyone else just must not be isUserVisible.
            case FREE_STYLE: {
                //自由麦，只需判断游客限制和是否被禁言
                if (isVisitor() && channelInfo.isGuestLimitOn && !channelInfo.canGuestSpeak) {
                    canSend = false;
                    msg = "当前频道禁止游客发言";
                } else {
                    boolean isVisible = channelState.isUserVisible(uid, getChannelId(), getSid());
                    canSend = !isVisible;
                    msg = isVisible ? "您已被禁言，无法发言" : "可以发言";
                }
            }
            break;
            // Passes when isBlocked or isUserSpeaking holds and isUserVisible does not.
            case CHAIR_STYLE: {
                //主持人麦需要判断是否有自由发言权限或者主持人才能发言，因此需要获取自由发言权限
                boolean isSpeakable = isBlocked(uid) || channelState.isUserSpeaking(uid, getChannelId(), getSid());
                canSend = isSpeakable && !channelState.isUserVisible(uid, getChannelId(), getSid());
                msg = canSend ? "可以发言" : "当前为主席模式，您不是管理员或者无自由发言权限，无法发言";
            }
            break;
            // Any other mic style refuses.
            default: {
                msg = "无法发言";
                canSend = false;
            }
        }
        return new Pair<>(canSend, msg);
    }

    /**
     * Sends a channel-info query for the current channel id; no stored state is cleared here.
     */
    @Override
    public void leaveChannel() {
        ChannelProtoSender.queryChannelInfo(getChannelId());
    }

    /**
     * Sends a role query for the current channel id.
     */
    @Override
    public void enterChannel() {
        ChannelProtoSender.queryChannelRoles(getChannelId());
    }

    /**
     * Sends the enable-mic query for the current channel id.
     */
    @Override
    public void reconnect() {
        ChannelProtoSender.sendEnableMicQuery(getChannelId());
    }

    /**
     * Returns the paused flag set by mic-queue type 12 and cleared by a sub-channel change or
     * onTuoRen.
     */
    @Override
    public boolean isConnected() {
        return channelState.isPaused();
    }

    @Override
    public String getChannelName() {
        return channelState.getChannelName();
    }

    /**
     * Returns the stored countdown, the unsigned value set by mic-queue types 4, 7, 8 and 12.
     */
    @Override
    public long getOwnerId() {
        return channelState.getCountdown();
    }

    /**
     * Outer key is uid and inner key is a sid or channel id, as read by isVisitor and isBlocked.
     */
    @Override
    public Map<Long, Map<Long, TypeInfo.ChannelRole>> getRoleMap() {
        return channelState.getRoleMap();
    }

    /**
     * A null or empty list returns with no request and no event. The query repeats sids= for each
     * bean and ends with a trailing &, so sids 10 and 20 append sids=10&sids=20&. The request runs
     * on the scheduled scheduler and results arrive on the main thread.
     */
    @Override
    public void setMicList(final List<ChannelListBean> list, final int channelPkMode) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        StringBuffer sids = new StringBuffer();
        sids.append("http://stats.example/user.php?");
        for (ChannelListBean bean : list) {
            sids.append("sids=");
            sids.append(bean.sid);
            sids.append("&");
        }

        this.userApi.fetchJsonArray(sids.toString())
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<JsonArray>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JsonArray jsonElements) {
                        updateUserCounts(jsonElements);
                    }

                    // On failure the list is still dispatched, with its user counts unchanged.
                    @Override
                    public void onError(Throwable e) {
                        dispatchEvent(new PkEvent(list, channelPkMode));
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Matches each bean against every JSON object by sid and copies users into
                    // userCount; a bean with several matches keeps the last one, and one with none
                    // keeps its old count. Each object is read for sid and users fields.
                    private void updateUserCounts(JsonArray jsonElements) {
                        for (ChannelListBean bean : list) {
                            for (int i = 0; i < jsonElements.size(); i++) {
                                JsonObject object = jsonElements.get(i).getAsJsonObject();
                                if (bean.sid == object.get("sid").getAsLong()) {
                                    bean.userCount = object.get("users").getAsInt();
                                }
                            }
                        }
                        dispatchEvent(new PkEvent(list, channelPkMode));
                    }
                });
    }

    /**
     * A null event is ignored. Each list is replaced only when its flag is set, and the user list
     * is dispatched only if at least one changed; building it through getUserList may schedule
     * fetches for unknown uids.
     */
    private void handleMaixuUpdate(SessionEvents.MicQueueEvent event) {
        if (event != null) {
            if (event.onlineChanged) {
                channelState.setOnlineUids(event.sid, event.onlineUids);
            }
            if (event.micChanged) {
                channelState.setMicUids(event.sid, event.micUids);
            }

            if (event.onlineChanged || event.micChanged) {
                dispatchEvent(new ChannelUserListMessage(getUserList()));
            }
        }

    }

    /**
     * The listener is looked up by component id 3 on every dispatch, and with none present the
     * event is dropped; serviceProvider must be set by onHostAttached first.
     */
    private void dispatchEvent(BaseParam param) {
        EventListener listener = serviceProvider.getComponentById(3, EventListener.class);
        if (listener != null)
            listener.onEvent(param);
    }

    /**
     * Looks up the logged-in uid's roles, using uid 0 without a login component, trying getSid
     * first and getChannelId second. True when a role map exists but neither key matches or the
     * role value is at most 25, so 25 counts as a visitor and 26 does not; false when the uid has
     * no role map.
     */
    private boolean isVisitor() {
        LoginApi loginApi = serviceProvider.getComponentById(2, LoginApi.class);
        long uid = loginApi != null ? loginApi.getUid() : 0;
        Map<Long, TypeInfo.ChannelRole> channelRoleMap = channelState.getRoleMap().get(uid);

        if (channelRoleMap != null) {
            TypeInfo.ChannelRole role = channelRoleMap.get(getSid());
            if (role == null) {
                role = channelRoleMap.get(getChannelId());
            }
            return role == null || role.getValue() <= 25;
        }
        return false;
    }

    /**
     * Same two-key role lookup as isVisitor, for any uid; true only for a role value of 150 or
     * more, so 149 or no entry gives false.
     */
    @Override
    public boolean isBlocked(long uid) {
        Map<Long, TypeInfo.ChannelRole> channelRoleMap = channelState.getRoleMap().get(uid);
        if (channelRoleMap != null) {
            TypeInfo.ChannelRole role = channelRoleMap.get(getSid());
            if (role == null) {
                role = channelRoleMap.get(getChannelId());
            }
            return role != null && role.getValue() >= 150;
        }
        return false;
    }

    /**
     * Sends the chat-permission query for uid in the given channel; the join and sub-channel
     * handlers call it for the logged-in user.
     */
    @Override
    public void setUserRole(long uid, long topSid, long subSid) {
        ChannelProtoSender.sendUserChatPermissionQuery(uid, topSid, subSid);
    }

    /**
     * Sends a clear-notice request with the current ids.
     */
    @Override
    public void release() {
        ChannelProtoSender.clearChannelNotice(getChannelId(), getSid());
    }

    /**
     * Sends sendUserInfoQuery with topSid and subSid; no channel state changes here.
     */
    @Override
    public void joinChannel(long topSid, long subSid) {
        ChannelProtoSender.sendUserInfoQuery(topSid, subSid);
    }

    /**
     * Sends reqOp and callerId with the current channel id.
     */
    @Override
    public void setMicUser(int reqOp, long callerId) {
        ChannelProtoSender.sendSetChannelState(reqOp, callerId, getChannelId());
    }

    /**
     * True when uid is in the stored mic uid list, which handleMaixuUpdate replaces when
     * micChanged is set.
     */
    public boolean isSpeakable(long uid) {
        return channelState.getMicUids().contains(uid);
    }

    /**
     * Points the media session at the given ids and is skipped without a media component; a failed
     * sub-channel change calls it with the current ids to keep media on the old channel.
     */
    private void notifyMediaUser(long uid, long topSid, long subSid) {
        MediaSession mediaSession = getComponent(MediaSession.class);
        if (mediaSession != null) {
            mediaSession.setChannel(uid, topSid, subSid);
        }
    }

    /**
     * Widens an int to its unsigned value: positive values pass through, 0 stays 0, and a negative
     * such as -1 becomes 4294967295 by keeping the low 32 bits.
     */
    private long toUnsigned(int s) {
        if (s > 0) return s;
        return s & 0x0FFFFFFFFL;
    }
}
