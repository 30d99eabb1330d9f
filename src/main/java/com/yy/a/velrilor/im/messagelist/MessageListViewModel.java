/*
 * Backs the message list screen by reposting IM bus events to observable holders and building the
 * daily recommend entry. The constructor looks up IM, login, PK and bus components by id from
 * ComMgrImpl, then subscribes to six bus events; each payload is reposted to a SingleLiveEvent
 * that the view observes. A PkMainLive event starts a recommend-message request. Success or error
 * yields a RecommendSessionItem, which saveRecommendState fills, persists and adds to
 * chatSessionManager. Its unread badge comes from a "title_read" string kept in a per-account
 * PreferenceStore. recommendSession, lastSessionKey and recommendRead are shared by the callback,
 * fillRecommendSession and markRecommendRead, and release unsubscribes the six subscriptions.
 */
package com.yy.a.velrilor.im.messagelist;

import android.app.Application;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseViewModel2;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.im.ImCallback;
import com.yy.a.velrilor.basesdk.im.chat.ChatView;
import com.yy.a.velrilor.basesdk.im.event.OpenEvent;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;
import com.yy.a.velrilor.basesdk.im.group.GroupManager;
import com.yy.a.velrilor.basesdk.im.group.event.GroupListEvent;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.basesdk.im.group2.MemberDao;
import com.yy.a.velrilor.basesdk.im.group.message.MemberListResult;
import com.yy.a.velrilor.basesdk.im.group.message.NicknameMapResult;
import com.yy.app.velrilor.basesdk.im.session.ChatSessionManager;
import com.yy.app.velrilor.basesdk.im.session.bean.ChatSessionType;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;
import com.yy.a.velrilor.basesdk.im.session.bean.info.RecommendSessionItem;
import com.yy.a.velrilor.basesdk.im.session.event.SessionsLoadedEvent;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.app.velrilor.basesdk.pk.bean.RecommendMsgResponse;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.appmodel.sdk.util.PreferenceStore;
import com.yy.app.velrilor.pk.live.PkLiveService;
import com.yy.a.velrilor.pk.live.event.PkMainLive;
import com.yy.velrilor.utils.ResourceUtil;
import com.yy.a.velrilor.utils.lifecycle.SingleLiveEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表
 */
public class MessageListViewModel extends BaseViewModel2 {

    private ImCallback imManager;

    private LoginApi userService;

    private PkLiveService pkLiveManager;

    private EventBus liveInfoManager;

    private EventListener liveBeanManager;

    private ChatSessionManager chatSessionManager;

    private ChatView chatManager;

    private PkService pkManager;

    private GroupManager groupManager;

    private GroupDao imEventBus;

    private RecommendSessionItem recommendSession;

    /**
     * Title of the last recommend item seen, restored from prefs by readReadState;
     * fillRecommendSession compares it with the new title to decide whether the read flag resets.
     */
    private String lastSessionKey;

    /**
     * Whether the recommend item titled lastSessionKey was read; it is persisted as the suffix of
     * the "RecommendMessageReadState" value.
     */
    private boolean recommendRead;

    /**
     * Per-account store, keyed by the logged-in account, so each user keeps their own recommend
     * state.
     */
    private PreferenceStore prefs;

    /**
     * One slot per subscribe call in initManagers, indexes 0 to 5; release passes the whole array
     * to unsubscribe.
     */
    private Disposable[] subscriptions = new Disposable[6];

    private SingleLiveEvent<Map<Long, GroupMemberInfo>> memberMapData = new SingleLiveEvent<>();

    private SingleLiveEvent<SessionsLoadedEvent> sessionData = new SingleLiveEvent<>();

    private SingleLiveEvent<GroupListEvent> groupInfoData = new SingleLiveEvent<>();

    private SingleLiveEvent<OpenEvent> imMessageData = new SingleLiveEvent<>();

    /**
     * Maps uid to nickname, taken straight from NicknameMapResult.nicknames.
     */
    private SingleLiveEvent<Map<Long, String>> userNameMap = new SingleLiveEvent<>();

    SingleLiveEvent<Map<Long, GroupMemberInfo>> getMemberMap() {
        return memberMapData;
    }

    SingleLiveEvent<SessionsLoadedEvent> getSessionData() {
        return sessionData;
    }

    public SingleLiveEvent<GroupListEvent> getGroupInfoData() {
        return groupInfoData;
    }

    public SingleLiveEvent<OpenEvent> getMessageData() {
        return imMessageData;
    }

    public SingleLiveEvent<Map<Long, String>> getUserNameMap() {
        return userNameMap;
    }

    /**
     * initManagers must run before prefs is built, because the PreferenceStore key reads the
     * account through userService, which initManagers assigns.
     */
    public MessageListViewModel(Application app) {
        super(app);
        initManagers();
        prefs = new PreferenceStore(app, userService.getLoginUserInfo().account);
    }

    private void initManagers() {
        imManager = ComMgrImpl.getInstance().getComponentById(102, ImCallback.class);
        userService = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        pkLiveManager = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);
        liveInfoManager = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        pkManager = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        chatSessionManager = ComMgrImpl.getInstance().getComponentById(102, ChatSessionManager.class);
        chatManager = ComMgrImpl.getInstance().getComponentById(102, ChatView.class);
        groupManager = ComMgrImpl.getInstance().getComponentById(102, GroupManager.class);
        imEventBus = ComMgrImpl.getInstance().getComponentById(102, GroupDao.class);
        liveBeanManager = ComMgrImpl.getInstance().getComponentById(3, EventListener.class);
        /**
         * 监听成员列表返回
         */
        subscriptions[0] = liveInfoManager.subscribe(MemberListResult.class, new Consumer<MemberListResult>() {
            @Override
            public void accept(MemberListResult memberListResult) throws Exception {
                handle(memberListResult);
            }

            public void handle(MemberListResult event) throws Exception {
                // Keys members by uid, so a duplicate uid keeps the last entry; an empty member
                // list posts an empty map.
                Map<Long, GroupMemberInfo> map = new HashMap<>();
                for (GroupMemberInfo memberInfo : event.members) {
                    map.put(memberInfo.uid, memberInfo);
                }
                memberMapData.postValue(map);
            }
        }, true);

        // Loaded sessions, group lists and open events are forwarded unchanged to their holders;
        // postValue allows delivery from any thread.
        subscriptions[1] = liveInfoManager.subscribe(SessionsLoadedEvent.class, new Consumer<SessionsLoadedEvent>() {
            @Override
            public void accept(SessionsLoadedEvent sessionsLoadedEvent) throws Exception {
                handle(sessionsLoadedEvent);
            }

            public void handle(SessionsLoadedEvent event) throws Exception {
                sessionData.postValue(event);
            }

        }, true);

        subscriptions[2] = liveInfoManager.subscribe(GroupListEvent.class, new Consumer<GroupListEvent>() {
            @Override
            public void accept(GroupListEvent groupListEvent) throws Exception {
                handle(groupListEvent);
            }

            public void handle(GroupListEvent event) throws Exception {
                groupInfoData.postValue(event);
            }

        }, true);

        subscriptions[3] = liveInfoManager.subscribe(OpenEvent.class, new Consumer<OpenEvent>() {
            @Override
            public void accept(OpenEvent openEvent) throws Exception {
                handle(openEvent);
            }

            public void handle(OpenEvent event) throws Exception {
                imMessageData.postValue(event);
            }
        }, true);

        // The PkMainLive payload is ignored; the event only triggers a fresh recommend request.
        subscriptions[4] = liveInfoManager.subscribe(PkMainLive.class, new Consumer<PkMainLive>() {
            @Override
            public void accept(PkMainLive pkMainLive) throws Exception {
                handle(pkMainLive);
            }

            public void handle(PkMainLive LinkMicList) throws Exception {
                observeRecommend();
            }

        }, true);

        subscriptions[5] = liveInfoManager.subscribe(NicknameMapResult.class, new Consumer<NicknameMapResult>() {

            @Override
            public void accept(NicknameMapResult nicknameMapResult) throws Exception {
                handle(nicknameMapResult);
            }

            public void handle(NicknameMapResult nicknameMapResult) throws Exception {
                userNameMap.postValue(nicknameMapResult.nicknames);
            }

        }, true);
    }

    /**
     * Returns imManager.isMuted() directly, and isReady below returns imManager.isSelf() the same
     * way.
     */
    boolean isConnected() {
        return imManager.isMuted();
    }

    boolean isReady() {
        return imManager.isSelf();
    }

    /**
     * 清空SessionList
     */
    void clearChatSession() {
        if (null != chatSessionManager) {
            chatSessionManager.clearSessions();
        }
    }

    /**
     * 更新Session
     *
     * @param info
     */
    void updateSessionItem(ChatSessionItem info) {
        // Hands the item to chatSessionManager.removeSession when the manager is present.
        if (null != chatSessionManager) {
            chatSessionManager.removeSession(info);
        }
    }

    /**
     * 删除聊天
     *
     * @param peerUid
     */
    public void deleteChat(long peerUid) {
        // Forwards peerUid to chatManager.loadHistory.
        chatManager.loadHistory(peerUid);
    }

    /*
    * 获取成员信息
    * */
    GroupMemberInfo findMember(long uid) {
        // Asks MemberDao for a cached member, passing false as the second argument; returns null
        // when imManager is absent.
        if (null != imManager) {
            return imManager.getComponent(MemberDao.class).getMemberCached(uid, false);
        }
        return null;
    }

    @Override
    public void release() {
        if (null != liveInfoManager) {
            liveInfoManager.unsubscribe(subscriptions);
        }
    }

    /**
     * The request is asynchronous, and its result arrives in recommendCallback on success or
     * error.
     */
    void observeRecommend() {
        if (pkManager != null) {
            pkManager.requestRecommendMsg(recommendCallback);
        }
    }

    /**
     * Success converts the server response. Error builds a fallback item with code 1 and the
     * default text, so fillRecommendSession takes its first-live-room branch. Both paths then
     * share saveRecommendState.
     */
    private ErrorAwareCallback<RecommendMsgResponse> recommendCallback = new ErrorAwareCallback<RecommendMsgResponse>() {
        @Override
        public void onSuccess(RecommendMsgResponse data) {
            recommendSession = convertResponse(data);
            saveRecommendState();
        }

        @Override
        public void onError(int error, String message) {
            recommendSession = new RecommendSessionItem();
            recommendSession.setType(ChatSessionType.RECOMMEND_SESSION);
            recommendSession.code = 1;
            recommendSession.content = ResourceUtil.getString3(R.string.recommend_msg_default);
            saveRecommendState();
        }
    };

    /**
     * Copies the response field by field; data.type lands in type10, which PkItemRenderer reads on
     * click.
     */
    private RecommendSessionItem convertResponse(RecommendMsgResponse data) {
        RecommendSessionItem recommendSessionItem = new RecommendSessionItem();
        recommendSessionItem.code = data.code;
        recommendSessionItem.headText = data.nick;
        recommendSessionItem.content = data.copywriter;
        recommendSessionItem.targetSid = data.sid;
        recommendSessionItem.targetSsid = data.ssid;
        recommendSessionItem.headUrl = data.headUrl;
        recommendSessionItem.type10 = data.type;
        recommendSessionItem.target = data.target;
        recommendSessionItem.setType(ChatSessionType.RECOMMEND_SESSION);

        return recommendSessionItem;
    }

    private void saveRecommendState() {
        if (null != recommendSession) {
            // The item is dropped when the stored "RecommendMessageLastDeleteTime" equals the
            // current period key.
            boolean newDay = isNewDay("RecommendMessageLastDeleteTime");
            if (!newDay) {
                /*提示已删除*/
                return;
            }
            // Must run before fillRecommendSession, which reads the lastSessionKey and
            // recommendRead restored here.
            recommendRead = readReadState("RecommendMessageReadState");
            fillRecommendSession(recommendSession);
            // Both values are written after fillRecommendSession, so the stored read-state key
            // uses the title chosen there.
            prefs.putString("RecommendMessageLastUpdateTime", RecommendSessionItem.getPeriodKey());
            prefs.putString("RecommendMessageReadState", buildReadStateKey(recommendSession));
            if (null != recommendSession) {
                chatSessionManager.addSession(recommendSession);
            }
        }
    }

    /* 存储的时间与当前周期不同即为新的一天 */
    private boolean isNewDay(String lastUpdate) {
        // A stored key from an earlier period differs from getPeriodKey() and counts as a new day.
        String latestUpdate = prefs.getString(lastUpdate, "");
        return !latestUpdate.equals(RecommendSessionItem.getPeriodKey());
    }

    /* 存储格式为 "标题_是否已读"，同时恢复上次的标题 */
    private boolean readReadState(String key) {
        // Example: "Star_true" gives lastSessionKey "Star" and returns true, and "A_B_false" gives
        // "A_B" and false, because the split uses the last underscore. A missing value returns
        // false and leaves lastSessionKey unchanged.
        String read = prefs.getString(key, "");
        if ("".equals(read)) {
            return false;
        }
        lastSessionKey = read.substring(0, read.lastIndexOf("_"));
        String subRead = read.substring(read.lastIndexOf("_") + 1);

        return subRead.equals("true");
    }

    /**
     * Produces "title_true" or "title_false" from the current recommendRead. Underscores inside
     * the title survive the round trip because readReadState splits at the last one.
     */
    private String buildReadStateKey(ChatSessionItem recommendSessionItem) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(recommendSessionItem.getTitle());
        stringBuffer.append("_");
        if (recommendRead) {
            stringBuffer.append("true");
        } else {
            stringBuffer.append("false");
        }
        return stringBuffer.toString();
    }

    private void fillRecommendSession(RecommendSessionItem recommendSession) {

        // Stamps the session time 86,400,000 ms, or 24 hours, after now.
        recommendSession.setSessionTime(System.currentTimeMillis() + 86400000);
        // Codes 1 and -1, including the error fallback, take the first live room from
        // pkLiveManager. A "-id" suffix is appended, and PkItemRenderer colours the text after the
        // last hyphen. For example, content "Watch" with asid 123 becomes "Watch-123", and "123"
        // is coloured.
        if (recommendSession.code == 1 || recommendSession.code == -1) {
            LiveBean firstLiveBean = pkLiveManager.getFirstLive();
            if (null != firstLiveBean) {
                recommendSession.setTitle(firstLiveBean.name);
                recommendSession.headUrl = firstLiveBean.url;
                recommendSession.targetSid = firstLiveBean.tid;
                recommendSession.targetSsid = firstLiveBean.sid;
                recommendSession.content = recommendSession.content + "-" + firstLiveBean.asid;
            } else {
                recommendSession.setTitle("热门约战主播");
                recommendSession.headUrl = "";
                recommendSession.targetSid = 80012;
                recommendSession.targetSsid = 0;
                recommendSession.content = recommendSession.content + "-80012";
            }
        } else if (recommendSession.code == 0) {
            recommendSession.setTitle(recommendSession.headText);
            recommendSession.content = recommendSession.content + "-" + recommendSession.targetSid;
        }

        // Badge rules: with no stored title, the badge is 1. With the same title, the badge is 1
        // only while unread. With a new title, the read flag resets and the badge is 1. For
        // example, stored "Star_true" followed by title "Star" leaves the badge unset, while title
        // "Moon" sets it to 1.
        if (lastSessionKey == null) {
            lastSessionKey = recommendSession.getTitle();
            recommendSession.setUnreadCount(1);
        } else {
            if (lastSessionKey.equals(recommendSession.getTitle())) {
                if (!recommendRead) {
                    recommendSession.setUnreadCount(1);
                }
            } else {
                recommendRead = false;
                lastSessionKey = recommendSession.getTitle();
                recommendSession.setUnreadCount(1);
            }
        }
    }

    /**
     * Only drops the field; the item already added to chatSessionManager is not removed here.
     */
    void clearRecommend() {
        recommendSession = null;
    }

    /**
     * The flag is set even with no item, so the next fill with the same title treats it as read.
     */
    void markRecommendRead() {
        recommendRead = true;
        if (recommendSession != null) {
            recommendSession.setUnreadCount(0);
            // Persists "title_true" and passes the zero-badge item back to addSession.
            prefs.putString("RecommendMessageReadState", buildReadStateKey(recommendSession));
            chatSessionManager.addSession(recommendSession);
        }
    }

    GroupInfo getGroupInfo(int folderId, int templateId) {
        // Returns whatever groupManager.removeGroup yields for the folder and template ids.
        return groupManager.removeGroup(folderId, templateId);
    }

    long getUid() {
        return userService.getUid();
    }

    /**
     * Calls pkLiveManager.queryMainLiveData when the service was found.
     */
    public void stopPkLive() {
        if (pkLiveManager != null) {
            pkLiveManager.queryMainLiveData();
        }


    }
}
