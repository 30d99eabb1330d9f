package com.yy.appmodel;

import android.os.Handler;
import android.os.Looper;

import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.basesdk.channel.TypeInfo.ChannelUserInfo;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;
import com.yy.a.velrilor.pk.httpservice.PlayTabApi;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.a.velrilor.basesdk.pk.PlayTabContent;
import com.yy.app.velrilor.basesdk.pk.bean.MedalInfo;
import com.yy.a.velrilor.basesdk.pk.PkSyncCallback;
import com.yy.a.velrilor.basesdk.pk.bean.score.PkScoreInfo;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkBeanHolder;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkInfoHolder;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkTimeWindow;
import com.yy.a.velrilor.basesdk.pk.data.combat.PkUserStat;
import com.yy.a.velrilor.basesdk.pk.team.TeamListService;
import com.yy.a.velrilor.basesdk.pk.team.event.TeamListEvent;
import com.yy.app.appmodel.pk.viewobject.PkCombatTeamList;
import com.yy.app.velrilor.basesdk.pk.bean.PkUser;
import com.yy.a.velrilor.basesdk.pk.event.PkInfoData;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.app.appmodel.pk.viewobject.PkRoomState;
import com.yy.app.appmodel.pk.viewobject.PkUserItem;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.app.velrilor.basesdk.pk.bean.Anchor;
import com.yy.app.velrilor.basesdk.pk.bean.PkInfo;
import com.yy.sdk.SelfInfoModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' PK model (PK service, manager and model, task manager), through the app's PK
 * components.
 */
public class PkModel {

    /**
     * The gift drawn for the signed-in user, through the PK gift service (as the PK room's gift bag
     * asks it): its answer's desc goes to PkCallback.ProfileShowGiftView, as a success when its
     * result is true; a failed request tells its message.
     */
    public void queryProfileGift() {
        PkGiftService gifts = ComMgrImpl.getInstance().getComponentById(100, PkGiftService.class);
        gifts.queryGiftName(SelfInfoModel.uid(), new SimpleCallback<String>() {
            @Override
            public void onSuccess(String data) {
                PkCallback.ProfileShowGiftView view = CallbackRegistry.INSTANCE.getCallback(PkCallback.ProfileShowGiftView.class);
                try {
                    JSONObject answer = new JSONObject(data);
                    if (answer.optBoolean("result")) {
                        view.onProSuccess(answer.optString("desc"));
                    } else {
                        view.onProFailure(answer.optString("desc"));
                    }
                } catch (JSONException e) {
                    view.onProFailure("");
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                CallbackRegistry.INSTANCE.getCallback(PkCallback.ProfileShowGiftView.class).onProFailure(errorInfo);
            }
        });
    }

    /**
     * Each PK info the PK service broadcasts reaches the PkCallback.PkInfo
     * observers as a PkRoomState.
     */
    PkModel() {
        EventBus events = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (events != null) {
            events.subscribe(PkInfoData.class, data -> {
                if (data.getPkInfo() != null) {
                    NotificationCenter.INSTANCE.getObserver(PkCallback.PkInfo.class).onPkInfo(toRoomState(data.getPkInfo()));
                }
            }, true);
            subscribeTeamAnswers(events);
        }
    }

    /** The PK component's current PK (ComMgrImpl id 100), null when none is known. */
    public PkInfo getPkInfo() {
        PkService pk = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        return pk == null ? null : pk.getPkConfig();
    }

    /** A PK runs: its id is above 1 and its stage 5 or lower, the PK room's own rule. */
    public boolean isPkRunning() {
        PkInfo info = getPkInfo();
        return info != null && info.getPkId() > 1 && info.getPkType() <= 5;
    }

    /** The current PK as the older screens' room state; null when the PK component knows none. */
    public PkRoomState getRoomState() {
        PkInfo info = getPkInfo();
        return info == null ? null : toRoomState(info);
    }

    private static PkRoomState toRoomState(PkInfo info) {
        PkRoomState state = new PkRoomState();
        state.pkId = info.getPkId();
        state.pkMode = info.getPkType();
        state.remainingSeconds = info.getPkTime();
        state.leftUid = info.getAnchor1Uid();
        state.rightUid = info.getAnchor2Uid();
        state.rightAnchorId = info.getAnchor2Uid();
        state.centerUid = info.getAnchor3Uid();
        state.leftScore = info.getAnchor1Value();
        state.rightScore = info.getAnchor2Value();
        state.leftAnchor = toAnchor(info.getAnchor1Info());
        state.rightAnchor = toAnchor(info.getAnchor2Info());
        state.centerAnchor = toAnchor(info.getAnchor3Info());
        return state;
    }

    private static PkRoomState.Anchor toAnchor(ChannelUserInfo user) {
        if (user == null) {
            return null;
        }
        PkRoomState.Anchor anchor = new PkRoomState.Anchor();
        anchor.uid = user.uid;
        anchor.nick = user.nick;
        return anchor;
    }

    /**
     * The PK anchors recommended to the user and those of them the user follows: the PK component's
     * anchor recommend list (as the main find-anchor page asks it), each anchor as a PK user, the
     * followed ones (concern) also in the second list; told to PkCallback.PKNewRecommendAndFollowUser.
     * A failed request tells nothing.
     */
    public void queryRecommendAndFollowUsers() {
        ComMgrImpl.getInstance().getComponentById(100, PkService.class).requestAnchorList(new ErrorAwareCallback<List<Anchor>>() {
            @Override
            public void onSuccess(List<Anchor> anchors) {
                List<PkUserItem> recommend = new ArrayList<>();
                List<PkUserItem> follow = new ArrayList<>();
                if (anchors != null) {
                    for (Anchor anchor : anchors) {
                        PkUserItem user = new PkUserItem();
                        user.uid = anchor.uid;
                        user.nickName = anchor.name;
                        user.avatarUrl = anchor.url;
                        user.sid = anchor.sid;
                        user.subSid = anchor.ssid;
                        user.pid = anchor.pId;
                        recommend.add(user);
                        if (anchor.concern) {
                            follow.add(user);
                        }
                    }
                }
                CallbackRegistry.INSTANCE.getCallback(PkCallback.PKNewRecommendAndFollowUser.class)
                        .onPKRecommendAndFollowUser(recommend, follow);
            }

            @Override
            public void onError(int error, String errorInfo) {
            }
        });
    }

    /**
     * The PK component's team answers, as the main PK room receives them, told to
     * PkCallback.PKJoinCombatTeam: a join's result (code 0 joined), a noble join's result, the team
     * scores and members, the user's own team and the team list.
     */
    private static void subscribeTeamAnswers(EventBus events) {
        events.subscribe(PkTimeWindow.class, w -> teams().onJoinCombatTeam(w.lastTime, w.startTime, w.uid, true), true);
        events.subscribe(PkUserStat.class, s -> teams().onNobleJoinCombatTeam(s.status, (int) s.pkId, s.level, s.anchorUid, s.type12), true);
        events.subscribe(PkInfoHolder.class, h -> {
            if (h.info != null) {
                teams().onPkCombatTeam20List(toTeamList(h.info));
            }
        }, true);
        events.subscribe(PkBeanHolder.class, b -> teams().onGetMySupportTeamRes(b.getBean().pkId, b.getBean().uid), true);
        events.subscribe(TeamListEvent.class, e -> teams().onPkCombatTeamList(new PkCombatTeamList(0, 0)), true);
    }

    private static PkCallback.PKJoinCombatTeam teams() {
        return NotificationCenter.INSTANCE.getObserver(PkCallback.PKJoinCombatTeam.class);
    }

    private static PkCombatTeamList toTeamList(PkScoreInfo info) {
        PkCombatTeamList list = new PkCombatTeamList(info.getLeftScore(), info.getRightScore());
        if (info.getLeftContribution() != null) {
            list.getLeftMembers().putAll(info.getLeftContribution());
        }
        if (info.getRightContribution() != null) {
            list.getRightMembers().putAll(info.getRightContribution());
        }
        list.getNobleInfos().putAll(info.getNobleInfo());
        return list;
    }

    /** The user's PK profile (noble grade, level and id) as the PK component holds it; no rank while it holds none. */
    public PkUser getMyTeamInfo() {
        PkService pk = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        PkUser user = pk == null ? null : pk.getRecommendConfig();
        return user == null ? new PkUser() : user;
    }

    /** Joins anchor teamUid's team in PK pkId (mode 1 after a paid gift), as the main PK room joins. */
    public void joinCombatTeam(long teamUid, long pkId, int mode) {
        PkSyncCallback sync = ComMgrImpl.getInstance().getComponentById(100, PkSyncCallback.class);
        if (sync != null) {
            sync.onSyncScore(teamUid, pkId, mode);
        }
    }

    /** A noble's join of anchor teamUid's team (mode 1 a change of team), as the main PK room sends it. */
    public void nobleJoinCombatTeam(long teamUid, int pkId, int mode) {
        PkSyncCallback sync = ComMgrImpl.getInstance().getComponentById(100, PkSyncCallback.class);
        if (sync != null) {
            sync.onSyncResult(teamUid, pkId, mode);
        }
    }

    /** Asks the team list again, as the main PK room refreshes it; the answer is a TeamListEvent. */
    public void queryCombatTeamList() {
        TeamListService list = ComMgrImpl.getInstance().getComponentById(100, TeamListService.class);
        if (list != null) {
            list.getTeamList();
        }
    }

    /** Reloads the room's PK; its team scores and members come back as a PkInfoHolder. */
    public void queryCombatTeam20List(long pkId) {
        refreshPk();
    }

    /** Reloads the room's PK; the user's own team comes back as a PkBeanHolder. */
    public void queryMySupportTeam(long pkId) {
        refreshPk();
    }

    private void refreshPk() {
        PkService pk = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        if (pk != null) {
            pk.refresh();
        }
    }

    private boolean hearsFollows;

    /**
     * Follows (type 0) or unfollows (1) an anchor through the mobile-live room service (ComMgrImpl id
     * 105), as the live room's follow button; each answer is told to
     * PkCallback.PKRecommendAndFollowUser.onFollowAnchor(state, anchor, 0 followed / 1 not).
     */
    public void followAnchor(long uid, int type) {
        com.yy.a.velrilor.basesdk.mobilelive.room.LiveRoomService room = ComMgrImpl.getInstance()
                .getComponentById(105, com.yy.a.velrilor.basesdk.mobilelive.room.LiveRoomService.class);
        EventBus events = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (room == null || events == null) {
            return;
        }
        if (!hearsFollows) {
            hearsFollows = true;
            events.subscribe(com.yy.a.velrilor.basesdk.mobilelive.event.FollowStateChange.class, e -> NotificationCenter.INSTANCE
                    .getObserver(PkCallback.PKRecommendAndFollowUser.class)
                    .onFollowAnchor(e.getState(), e.getUid(), e.getState() == 1 ? 0 : 1), true);
        }
        room.follow(uid, type == 0 ? 1 : 0);
    }

    /**
     * The user's PK gifts (the gift service's PK gift list with the user's counts), told to the
     * PkCallback.PkGift observers (the PK gift page lists them again) as an answer, on the main
     * thread after the caller's turn.
     */
    public void checkoutMyGift() {
        new Handler(Looper.getMainLooper()).post(() -> NotificationCenter.INSTANCE.getObserver(PkCallback.PkGift.class)
                .onPkGift(AppModel.INSTANCE.getGiftModel().getGifts()));
    }

    /** The medal of a PK privilege (type, effect id) as the PK component knows it; null when unknown. */
    public MedalInfo getMedal(int type, int effectId) {
        PkService pk = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        return pk == null ? null : pk.getAnchorStatus(type, effectId);
    }

    private PkDataManager.Listener dataListener;

    public void setListener(PkDataManager.Listener listener) {
        dataListener = listener;
    }

    /** Asks the PK component for the play tab (as the main PK room's play page); a tab goes to the listener. */
    public void refreshPkData() {
        PkService pk = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
        if (pk != null) {
            pk.requestPlayTabs(new ErrorAwareCallback<PlayTabContent>() {
                @Override
                public void onSuccess(PlayTabContent tab) {
                    if (dataListener != null) {
                        dataListener.onGetPlayTabContent(tab.version, tab.title, tab.text);
                    }
                }

                @Override
                public void onError(int error, String errorInfo) {
                    // no tab to tell: the input's dialog keeps its built-in text and asks again on a tap
                }
            });
        }
    }

    /**
     * Asks the PK punishment rule: the PK host's app config at the play tabs' m_type 2, s_type 1
     * (this model's own wire form), whose first text goes to PkCallback.PKPunishMenu; "" when none came.
     */
    public void refreshPkState() {
        AppConfig config = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class);
        HttpManager.createService(config.getServerUrl())
                .create(PlayTabApi.class).fetchPlayTabs(2, 1)
                .subscribeOn(SchedulerProvider.getInstance().getScheduledScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> tellPunishRule(answer.getData() == null || answer.getData().isEmpty()
                        ? null : answer.getData().get(0).text), error -> tellPunishRule(null));
    }

    private void tellPunishRule(String rule) {
        NotificationCenter.INSTANCE.getObserver(PkCallback.PKPunishMenu.class).onPkPunishMenu(rule == null ? "" : rule);
    }
}
