/*
 * Answers whether the logged-in user may start a PK broadcast through a two-stage check whose
 * answers arrive as event-bus replies. requestPermission queues the caller's callback. For a uid
 * that channelService reports as blocked, it asks phoneService and arms a 5-second timeout. A
 * matching PkStatus reply then either fails the request or asks pkService and arms a second
 * 5-second timeout. A PkVideoPermissionEvent reply is mapped to a permission state. Every queued
 * outcome goes through dispatchResult, which answers all waiting callbacks at once. init must run
 * before requestPermission, because the services and subscriptions are only fetched there.
 */
package com.yy.a.velrilor.channel.channelmultipk.videolive.permission;

import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.app.velrilor.basesdk.event.EventBus;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.pk.PkEventListener;
import com.yy.a.velrilor.basesdk.pk.PkService;
import com.yy.a.velrilor.basesdk.pk.event.PkStatus;
import com.yy.a.velrilor.basesdk.pk.event.PkVideoPermissionEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.threads.SchedulerProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PkBroadcastPermissionManager {

    /**
     * Callers waiting on the current check; several requests made before a result arrives are all
     * answered by the same dispatch.
     */
    private List<PkPermissionCallback> callbacks = new ArrayList<>();

    private LoginApi userInfo;
    private EventBus eventBus;
    private PkService phoneService;
    private PkEventListener pkService;
    private ChannelService channelService;
    /**
     * Slot 0 holds the video-permission subscription and slot 1 the PkStatus subscription; release
     * passes both to unsubscribe together.
     */
    private Disposable[] subscriptions = new Disposable[2];

    /**
     * True only while a PkStatus reply is expected; onBindPhoneResult ignores replies while it is
     * false, so it handles at most one reply per phone step.
     */
    private boolean waitingVideoCheck = false;
    /**
     * The uid a PkStatus reply must carry to be accepted, captured when the phone step starts.
     */
    private long pendingUid = 0;

    /**
     * Posted after the phone step passes; if no video reply removes it within 5 seconds, every
     * waiting callback receives ERROR.
     */
    private Runnable videoTimeoutTask = new Runnable() {
        @Override
        public void run() {
            dispatchResult(PkBroadcastPermissionState.ERROR, "查询视频白名单信息超时");
        }
    };
    /**
     * Posted when the phone step starts and removed by a matching PkStatus reply; if it fires, all
     * waiting callbacks receive ERROR.
     */
    private Runnable phoneTimeoutTask = new Runnable() {
        @Override
        public void run() {
            dispatchResult(PkBroadcastPermissionState.ERROR, "查询绑定手机状态超时");
        }
    };

    private static volatile PkBroadcastPermissionManager instance;
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still build only one
     * instance.
     */
    public static PkBroadcastPermissionManager getInstance() {
        if (instance == null) {
            synchronized (PkBroadcastPermissionManager.class) {
                if (instance == null) {
                    instance = new PkBroadcastPermissionManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // The compare-and-set turns repeated init calls into no-ops until release resets the flag.
        if (initialized.compareAndSet(false, true)) {
            phoneService = ComMgrImpl.getInstance().getComponentById(100, PkService.class);
            pkService = ComMgrImpl.getInstance().getComponentById(100, PkEventListener.class);
            userInfo = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
            eventBus = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
            channelService = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
            if (eventBus != null) {
                subscriptions[0] = eventBus.subscribe(PkVideoPermissionEvent.class, new Consumer<PkVideoPermissionEvent>() {
                    @Override
                    public void accept(PkVideoPermissionEvent permissionEvent) throws Exception {
                        onVideoPermissionResult(permissionEvent.uid, permissionEvent.resultCode, permissionEvent.hasPermission);
                    }
                }, true);
                subscriptions[1] = eventBus.subscribe(PkStatus.class, new Consumer<PkStatus>() {
                    @Override
                    public void accept(PkStatus pkStatus) throws Exception {
                        onBindPhoneResult(pkStatus.uid, pkStatus.result);
                    }
                }, true);
            }
        }
    }

    public void release() {
        // Acts only after a successful init; callbacks still waiting are discarded without any
        // result.
        if (initialized.compareAndSet(true, false)) {
            callbacks.clear();
            if (eventBus != null) {
                eventBus.unsubscribe(subscriptions);
            }
            pkService = null;
            userInfo = null;
            eventBus = null;
        }
    }

    public void requestPermission(PkPermissionCallback callback) {
        // Answers this callback directly rather than through dispatchResult, so callbacks queued
        // by earlier requests stay queued.
        if (userInfo == null || !userInfo.isLoggedIn()) {
            callback.onResult(PkBroadcastPermissionState.USER_NOT_LOGIN, "用户未登录");
            return;
        }
        // Cancels both timers left by an earlier request so that a stale timer cannot fail this
        // one; that request's callbacks stay queued and share this outcome.
        SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(videoTimeoutTask);
        SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(phoneTimeoutTask);
        callbacks.add(callback);
        if (channelService != null) {
            // Only a uid that isBlocked reports true goes on to the phone step; every other case,
            // including a null channelService, ends with USER_NOT_CHANNEL_ADMIN.
            if (channelService.isBlocked(userInfo.getUid())) {
                if (phoneService != null) {
                    // Flag and uid are set before onResume, so a reply delivered during or after
                    // that call is matched.
                    waitingVideoCheck = true;
                    pendingUid = userInfo.getUid();
                    phoneService.onResume();
                    SchedulerProvider.getInstance().getMainExecutor().postDelayed(phoneTimeoutTask, 5 * 1000);
                } else {
                    dispatchResult(PkBroadcastPermissionState.USER_NOT_BIND_PHONE, "未绑定手机，无法开播");
                }
            } else {
                dispatchResult(PkBroadcastPermissionState.USER_NOT_CHANNEL_ADMIN, "非频道管理员");
            }
        } else {
            dispatchResult(PkBroadcastPermissionState.USER_NOT_CHANNEL_ADMIN, "非频道管理员");
        }
    }

    /**
     * Iterates and then clears, so each queued callback hears exactly one result.
     */
    private void dispatchResult(PkBroadcastPermissionState state, String message) {
        for (PkPermissionCallback callback : callbacks) {
            callback.onResult(state, message);
        }
        callbacks.clear();
    }

    private void onVideoPermissionResult(long uid, long resultCode, long hasPermission) {
        // Removes the video timer first, so a reply, even a failing one, is never followed by a
        // second ERROR from the timer.
        SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(videoTimeoutTask);
        // A uid that differs from getUid(), or a hasPermission other than 1, fails the
        // whole request.
        if (userInfo == null || userInfo.getUid() != uid || hasPermission != 1) {
            dispatchResult(PkBroadcastPermissionState.ERROR, "查询视频白名单信息失败");
            return;
        }
        // These defaults apply to codes outside the switch; for example, resultCode 9 matches no
        // case and yields USER_HAVE_VOICE_BROADCAST_PERMISSION_ONLY with this title.
        PkBroadcastPermissionState state = PkBroadcastPermissionState.USER_HAVE_VOICE_BROADCAST_PERMISSION_ONLY;
        String title = "对不起，您没有视频权限,将不会出现视频！请联系OW添加视频权限~";
        // Only code 0 grants video and voice, with an empty message; code 6 gives voice-only with
        // its own message, and codes 1 to 5, 7 and 8 repeat the defaults.
        switch ((int) resultCode) {
            case 0:
                state = PkBroadcastPermissionState.USER_HAVE_VIDEO_AND_VOICE_BROADCAST_PERMISSION;
                title = "";
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                state = PkBroadcastPermissionState.USER_HAVE_VOICE_BROADCAST_PERMISSION_ONLY;
                title = "对不起，您没有视频权限,将不会出现视频！请联系OW添加视频权限~";
                break;
            case 6:
                state = PkBroadcastPermissionState.USER_HAVE_VOICE_BROADCAST_PERMISSION_ONLY;
                title = "您尚未实名认证，如需请求视\n频开播请先完成实名认证";
                break;
        }
        dispatchResult(state, title);
    }

    private void onBindPhoneResult(long uid, long result) {
        // A reply for another uid, or one that arrives when no phone step is pending, is ignored
        // and leaves the phone timer running.
        if (uid == pendingUid && waitingVideoCheck) {
            SchedulerProvider.getInstance().getMainExecutor().removeCallbacks(phoneTimeoutTask);
            waitingVideoCheck = false;
            // Only result 0 passes; for example, result 3 ends the request with
            // USER_NOT_BIND_PHONE.
            if (result == 0) {
                if (pkService != null) {
                    // Starts the video stage; its answer arrives later as a PkVideoPermissionEvent
                    // handled by onVideoPermissionResult, and the timer posted next guards it.
                    pkService.onPkPair(userInfo.getUid(), 1L);
                    SchedulerProvider.getInstance().getMainExecutor().postDelayed(videoTimeoutTask, 5 * 1000);
                } else {
                    dispatchResult(PkBroadcastPermissionState.USER_NOT_CHANNEL_ADMIN, "非频道管理员");
                }
            } else {
                dispatchResult(PkBroadcastPermissionState.USER_NOT_BIND_PHONE, "未绑定手机，无法开播");
            }
        }
    }
}
