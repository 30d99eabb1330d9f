/*
 * Connects call, channel, media, group, report and config components, looked up from a component
 * manager, to the UI layer. The constructor fetches each component and subscribes to the base
 * class's event bus, copying each event type into its own LiveData, which the getters expose.
 * Action methods read the last value held in one of those LiveData and pass its timestamps to the
 * call controller, acting only when a start time is positive. All timers run on one main-looper
 * Handler: startMatching begins a per-second heartbeat and a 10-second tick, stopTimer ends both,
 * and startSync/stopSync control a per-second invite poll. release tears all of this down.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.bean.TruthOrDareWordList;
import com.yy.a.velrilor.basesdk.call.control.CallComponents;
import com.yy.a.velrilor.basesdk.call.control.CallController;
import com.yy.app.velrilor.basesdk.call.model.CallDetail;
import com.yy.app.velrilor.basesdk.call.model.CallEvent;
import com.yy.app.velrilor.basesdk.call.model.CallRecord;
import com.yy.app.velrilor.basesdk.call.model.CallSession;
import com.yy.app.velrilor.basesdk.call.model.CallStateChange;
import com.yy.app.velrilor.basesdk.call.model.CallTimestamps;
import com.yy.a.velrilor.basesdk.channel.ChannelPayload;
import com.yy.a.velrilor.basesdk.channel.ChannelService;
import com.yy.a.velrilor.basesdk.channel.event.ChannelDataMessage;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelKickedEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelLongIntRequest;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.config.ComponentConfigService;
import com.yy.a.velrilor.basesdk.im.group2.GroupDao;
import com.yy.app.velrilor.basesdk.media.MediaSession;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.SimpleCallback;
import com.yy.core.velrilor.frameworks.utils.DeviceIdUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 约聊社交 viewModel 公共基类
 */
public class CallViewModel2 extends BaseCallViewModel {
    /**
     * Each of the six components is assigned once in initServices2; every method in this class
     * checks its component for null before using it and otherwise returns a fallback or does
     * nothing.
     */
    private CallController callManager;
    private ChannelService channelManager;
    /**
     * Media and report components are protected so subclasses can use the same instances.
     */
    protected MediaSession mediaManager;
    private GroupDao imManager;
    protected ReportService reportManager;
    private ComponentConfigService configManager;

    /**
     * Every runnable here is posted to this main-looper handler, so tickCount and the LiveData
     * reads inside the runnables all happen on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * compareAndSet on this flag makes startMatching ignore a second start and stopTimer ignore a
     * stop when nothing is running.
     */
    private AtomicBoolean timerRunning = new AtomicBoolean(false);
    /**
     * Counts 10-second ticks since the last startMatching, which resets it to 0.
     */
    private int tickCount = 0;

    /**
     * Returns the LiveData that holds the latest CallDetail, the value agreeCall and rejectCall
     * read.
     */
    public MutableLiveData<CallDetail> initServices() {
        return matchingEvents;
    }

    public MutableLiveData<CallSession> getMatchResultEvents() {
        return matchResultEvents;
    }

    public MutableLiveData<CallStateChange> getCallStatusEvents() {
        return callStatusEvents;
    }

    public MutableLiveData<ChannelEvent> getChannelEvents() {
        return channelEvents;
    }

    public MutableLiveData<CallTimestamps> getInviteEvents() {
        return inviteEvents;
    }

    public MutableLiveData<Integer> getTickEvents() {
        return tickEvents;
    }

    public MutableLiveData<ChannelLongIntRequest> getMessageEvents() {
        return messageEvents;
    }

    public MutableLiveData<ChannelDataMessage> getSignalEvents() {
        return signalEvents;
    }

    public MutableLiveData<ChannelKickedEvent> getNotifyEvents() {
        return notifyEvents;
    }

    /**
     * Filled with setValue instead of postValue, so the value is stored at once and agreeCall sees
     * it immediately; LiveData only allows setValue on the main thread.
     */
    private MutableLiveData<CallDetail> matchingEvents = new MutableLiveData<>();
    private MutableLiveData<CallSession> matchResultEvents = new MutableLiveData<>();
    private MutableLiveData<CallRecord> matchFailEvents = new MutableLiveData<>();
    private MutableLiveData<CallEvent> onlineEvents = new MutableLiveData<>();

    private MutableLiveData<CallStateChange> callStatusEvents = new MutableLiveData<>();
    private MutableLiveData<ChannelEvent> channelEvents = new MutableLiveData<>();
    private MutableLiveData<CallTimestamps> inviteEvents = new MutableLiveData<>();
    /**
     * Receives tickCount only on every sixth tick, that is 6, 12, 18 and so on.
     */
    private MutableLiveData<Integer> tickEvents = new MutableLiveData<>();
    private MutableLiveData<ChannelLongIntRequest> messageEvents = new MutableLiveData<>();
    private MutableLiveData<ChannelDataMessage> signalEvents = new MutableLiveData<>();
    private MutableLiveData<ChannelKickedEvent> notifyEvents = new MutableLiveData<>();


    /**
     * Java runs all field initializers, including disposables and the runnables declared further
     * down, before this body, so initServices2 can fill them safely.
     */
    public CallViewModel2(Application application) {
        super(application);
        initServices2();
        // 初始化业务数据
    }

    /**
     * Channel and media are both requested with id 2. Subscriptions are made only when the base
     * class's eventBus is non-null. Each Disposable goes into a fixed slot so release can cancel
     * them all in one call.
     */
    private void initServices2() {
        callManager = ComMgrImpl.getInstance().getComponentById(106, CallController.class);
        channelManager = ComMgrImpl.getInstance().getComponentById(2, ChannelService.class);
        mediaManager = ComMgrImpl.getInstance().getComponentById(2, MediaSession.class);
        imManager = ComMgrImpl.getInstance().getComponentById(102, GroupDao.class);
        reportManager = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
        configManager = ComMgrImpl.getInstance().getComponentById(7, ComponentConfigService.class);

        if (eventBus != null) {
            disposables[0] = eventBus.subscribe(CallDetail.class, new Consumer<CallDetail>() {
                @Override
                public void accept(CallDetail callDetail) throws Exception {
                    matchingEvents.setValue(callDetail);
                }
            }, true);

            disposables[1] = eventBus.subscribe(CallSession.class, new Consumer<CallSession>() {
                @Override
                public void accept(CallSession callSession) throws Exception {
                    matchResultEvents.postValue(callSession);
                }
            });

            disposables[2] = eventBus.subscribe(CallRecord.class, new Consumer<CallRecord>() {
                @Override
                public void accept(CallRecord callRecord) throws Exception {
                    matchFailEvents.postValue(callRecord);
                }
            });

            disposables[3] = eventBus.subscribe(CallEvent.class, new Consumer<CallEvent>() {
                @Override
                public void accept(CallEvent callEvent) throws Exception {
                    onlineEvents.postValue(callEvent);
                }
            });

            disposables[4] = eventBus.subscribe(CallStateChange.class, new Consumer<CallStateChange>() {
                @Override
                public void accept(CallStateChange callStateChange) throws Exception {
                    // Runs before the value is posted, so the match timers are already stopped by
                    // the time observers see the new state.
                    onCallStatusChanged(callStateChange);
                    callStatusEvents.postValue(callStateChange);
                }
            });

            disposables[5] = eventBus.subscribe(ChannelEvent.class, new Consumer<ChannelEvent>() {
                @Override
                public void accept(ChannelEvent channelEvent) throws Exception {
                    channelEvents.postValue(channelEvent);
                }
            });

            disposables[6] = eventBus.subscribe(CallTimestamps.class, new Consumer<CallTimestamps>() {
                @Override
                public void accept(CallTimestamps callTimestamps) throws Exception {
                    inviteEvents.postValue(callTimestamps);
                }
            });

            disposables[7] = eventBus.subscribe(ChannelLongIntRequest.class, new Consumer<ChannelLongIntRequest>() {
                @Override
                public void accept(ChannelLongIntRequest message) throws Exception {
                    messageEvents.postValue(message);
                }
            });

            disposables[8] = eventBus.subscribe(ChannelDataMessage.class, new Consumer<ChannelDataMessage>() {
                @Override
                public void accept(ChannelDataMessage message) throws Exception {
                    signalEvents.postValue(message);
                }
            });

            disposables[9] = eventBus.subscribe(ChannelKickedEvent.class, new Consumer<ChannelKickedEvent>() {
                @Override
                public void accept(ChannelKickedEvent message) throws Exception {
                    notifyEvents.postValue(message);
                }
            });
        }
    }

    /**
     * Looks the user up through the base class's callService using getUid(); returns null when
     * that service is absent.
     */
    public UserInfo getCurrentUser() {
        if (callService != null) {
            return callService.findUserInfo(getUid());
        }
        return null;
    }

    /**
     * stopTimer(true) cancels a match if the controller still reports MATCHING. stopSync removes
     * the poll so nothing reposts on the handler afterwards. The config is saved under the same
     * module/key pair that fetchCallConfig loads.
     */
    @Override
    public void release() {
        super.release();
        if (callManager != null)
            callManager.hangUp();
        stopTimer(true);
        stopSync();
        if (eventBus != null)
            eventBus.unsubscribe(disposables);
        if (configManager != null) {
            configManager.saveComponentConfig("yyliveworld", "social_truths");
        }
    }

    /**
     * Does anything only when a timer is running. Passing true also cancels a match that is still
     * pending. onCallStatusChanged passes false because the match has already moved on.
     */
    public void stopTimer(boolean stopState) {
        if (timerRunning.compareAndSet(true, false)) {
            stopTicker();
            handler.removeCallbacks(tickRunnable);
            if (callManager != null && callManager.getState() == CallState.MATCHING && stopState) {   //如果还在等待匹配状态
                callManager.cancelMatch();
            }
        }
    }

    /**
     * Sends code 1 to onMatched with the timing of the last CallDetail. Does nothing if no detail
     * has arrived or if startTime is 0 or less.
     */
    public void agreeCall() {
        if (callManager != null && matchingEvents.getValue() != null) {
            CallDetail detail = matchingEvents.getValue();
            if (detail.startTime > 0) {
                callManager.onMatched(1, detail.startTime, detail.endTime, detail.duration);
            }
        }
    }

    /**
     * Same as agreeCall but sends code 2.
     */
    public void rejectCall() {
        if (callManager != null && matchingEvents.getValue() != null) {
            CallDetail detail = matchingEvents.getValue();
            if (detail.startTime > 0) {
                callManager.onMatched(2, detail.startTime, detail.endTime, detail.duration);
            }
        }
    }

    /**
     * Both the heartbeat and the first tick are scheduled phaseTime ms from now. With phaseTime
     * 5000, heartbeats fall at 5 s, 6 s, 7 s and so on, and ticks at 5 s, 15 s, 25 s; the sixth
     * tick, at 55 s, posts 6. A call made while a timer is already running is ignored.
     */
    public void startMatching(long phaseTime) {
        if (timerRunning.compareAndSet(false, true)) {
            startTicker(phaseTime);
            tickCount = 0;
            if (callManager != null) {
                callManager.setState(CallState.MATCHING);
                callManager.reset();
            }
            handler.postDelayed(tickRunnable, phaseTime);
        }
    }

    /**
     * Returns null when there is no call controller.
     */
    public CallState getCallState() {
        if (callManager != null) {
            return callManager.getState();
        }
        return null;
    }

    /**
     * Sends code 2 to onCallStarted with the last CallSession's timing, only when startTime is
     * positive. declineMatched sends code 1.
     */
    public void acceptMatched() {
        if (callManager != null && matchResultEvents.getValue() != null) {
            CallSession session = matchResultEvents.getValue();
            if (session.startTime > 0) {
                callManager.onCallStarted(2, session.startTime,
                        session.endTime, session.connectTime, session.waitTime);
            }
        }
    }

    public void declineMatched() {
        if (callManager != null && matchResultEvents.getValue() != null) {
            CallSession session = matchResultEvents.getValue();
            if (session.startTime > 0) {
                callManager.onCallStarted(1, session.startTime,
                        session.endTime, session.connectTime, session.waitTime);
            }
        }
    }

    /**
     * Returns whatever the channel service's isMuted reports, or false when there is no channel
     * service.
     */
    public boolean isChannelConnected() {
        if (channelManager != null) {
            return channelManager.isMuted();
        }
        return false;
    }

    /**
     * Sets the channel service's muted flag to true; isChannelConnected reads the same flag.
     */
    public void enableChannelAudio() {
        if (channelManager != null) {
            channelManager.setMuted(true);
        }
    }

    /**
     * Builds a guest payload and passes channelId as both of the first two arguments to
     * sendMessage.
     */
    public void joinChannel(long channelId) {
        if (channelManager != null) {
            ChannelPayload payload = ChannelPayload.Builder.create()
                    .setGuest(true)
                    .build();

            channelManager.sendMessage(channelId, channelId, payload);
        }
    }

    /**
     * Hands the byte array to the channel service unchanged, addressed to dstUid.
     */
    public void sendAudioData(long dstUid, byte[] data) {
        if (channelManager != null) {
            channelManager.sendData(dstUid, data);
        }
    }

    public void hangUp() {
        if (callManager != null) {
            callManager.hangUp();
        }
    }

    /**
     * Starts the call with the begin, answer and end times of the last invite, only when beginTime
     * is positive.
     */
    public void acceptInvite() {
        if (callManager != null && inviteEvents.getValue() != null) {
            CallTimestamps timestamps = inviteEvents.getValue();
            if (timestamps.beginTime > 0) {
                callManager.startCall(timestamps.beginTime, timestamps.answerTime, timestamps.endTime);
            }
        }
    }

    /**
     * Slots 0 to 9 are filled by initServices2, and release passes the whole array to unsubscribe.
     */
    private Disposable[] disposables = new Disposable[11];

    /**
     * Resets the controller, then reschedules itself 10 s ahead before it checks the count, so the
     * chain runs until stopTimer removes it.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (callManager != null) {
                callManager.reset();
            }
            tickCount++;
            handler.postDelayed(this, 10 * 1000L);
            // Posts on runs 6, 12 and so on; runs 1 to 5 post nothing.
            if (tickCount % 6 == 0) {
                tickEvents.postValue(tickCount);
            }
        }
    };

    /**
     * Resets the controller on every run, in addition to the reset tickRunnable makes every 10 s.
     */
    private Runnable durationRunnable = new Runnable() {
        @Override
        public void run() {
            if (callManager != null) {
                callManager.reset();
            }
            // The match heartbeat goes once per second, starting phaseTime ms after startMatching,
            // until stopTicker removes the runnable.
            handler.postDelayed(this, 1000L);
        }

    };

    /**
     * Removes any pending copy first so only one heartbeat chain exists.
     */
    private void startTicker(long phaseTime) {
        handler.removeCallbacks(durationRunnable);
        handler.postDelayed(durationRunnable, phaseTime);
    }

    private void stopTicker() {
        handler.removeCallbacks(durationRunnable);
    }

    /**
     * True only when a media session exists and reports itself live.
     */
    public boolean isMediaReady() {
        return mediaManager != null && mediaManager.isLive();
    }

    /**
     * Stops startSync and stopSync from acting twice, just as timerRunning does for the match
     * timers.
     */
    private AtomicBoolean pollingActive = new AtomicBoolean(false);

    /**
     * The first poll runs on the next handler turn with no delay; the runnable then repeats every
     * second.
     */
    public void startSync() {
        if (pollingActive.compareAndSet(false, true)) {
            handler.post(syncRunnable);
        }
    }

    public void stopSync() {
        if (pollingActive.compareAndSet(true, false)) {
            handler.removeCallbacks(syncRunnable);
        }
    }

    /**
     * Once a second, checks the last invite and calls onCallEnded while its hangupTime equals
     * getChannelUid() and beginTime is positive. The check repeats each second for as long as the
     * stored invite still matches.
     */
    private Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            if (callManager != null) {
                if (inviteEvents.getValue() != null) {
                    CallTimestamps timestamps = inviteEvents.getValue();
                    // getChannelUid() returns 0 without a channel service, so in that case an
                    // invite whose hangupTime is 0 matches.
                    if (timestamps.hangupTime == getChannelUid()) {
                        if (timestamps.beginTime > 0) {
                            callManager.onCallEnded(timestamps.beginTime, timestamps.answerTime, timestamps.endTime);
                        }
                    }
                }
            }
            // Reschedules even when there is no call controller, so polling continues until
            // stopSync.
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Returns 0 when there is no channel service; getChannelSessionId does the same.
     */
    public long getChannelUid() {
        return channelManager != null ? channelManager.getChannelId() : 0;
    }

    public long getChannelSessionId() {
        return channelManager != null ? channelManager.getSid() : 0;
    }

    /**
     * Returns whether the group store has a group for uid, or false when there is no group store.
     */
    public boolean isUserBlocked(long uid) {
        if (imManager != null) {
            return imManager.isGroupExists(uid);
        }
        return false;
    }

    /**
     * Passes the same flag to both video enabling and local preview, so true turns both on and
     * false turns both off.
     */
    public void setMuted(boolean enable) {
        if (mediaManager != null) {
            mediaManager.setVideoEnabled(enable);
            mediaManager.setLocalPreview(enable);
        }
    }

    /**
     * Looks at the state being left, not the new state. Leaving any of these five states stops the
     * match timers without cancelling the match.
     */
    private void onCallStatusChanged(CallStateChange status) {
        switch (status.getFrom()) {
            case MATCHED:
            case BEEN_MATCHED:
            case CALLING:
            case BEEN_CALLING:
            case TALKING:
                stopTimer(false);
                break;

            default:
                break;
        }
    }


    /**
     * Returns null when there is no call controller.
     */
    public CallComponents getCallInfo() {
        return callManager != null ? callManager.getComponents() : null;
    }

    /**
     * Passes progress through unchanged as the media play mode.
     */
    public void setVolume(int progress) {
        if (mediaManager != null) {
            mediaManager.setPlayMode(progress);
        }
    }

    public void reportAudioSnapshot(Context context, int reportResultType,long dstUid, String
            errorcode, String detailCode, String
                                     describe) {
        // Reports only when the report, call and channel services and the channel info are all
        // present; otherwise nothing happens. Each report gets a fresh random request id and a
        // clip address built from dstUid. An empty IMEI is sent as the text "null" and an empty
        // detailCode as "0".
        if (reportManager != null && callService != null && channelManager != null && channelManager.getChannelInfo() != null) {
            // 上报录音片段的地址及当前渠道信息
            String mRequestId = UUID.randomUUID().toString();
            String clipUrl = "http://audiosnapshot.example/report_download?uid=" + dstUid;
            String imei = TextUtils.isEmpty(DeviceIdUtils.getImei(context)) ? "null" : DeviceIdUtils
                    .getImei(context);
            reportManager.report(reportResultType, mRequestId, getUid(), imei
                    , DeviceIdUtils.getLocalIpAddress()
                    , dstUid, errorcode, TextUtils.isEmpty(detailCode) ? "0" : detailCode, "0"
                    , "null", "S02", String.valueOf(0L), String.valueOf(channelManager.getChannelId())
                    , String.valueOf(channelManager.getSid()), channelManager.getChannelInfo().channelName, clipUrl
                    , describe);

        }
    }

    /**
     * Holds the first successfully loaded word list. Nothing in this class clears it, and a
     * failure leaves it null so the next fetch tries again.
     */
    private TruthOrDareWordList cachedConfig;

    /**
     * callback must not be null. It is called before this method returns when the list is already
     * cached, and reports a failure message when there is no config service.
     */
    public void fetchCallConfig(final SimpleCallback<TruthOrDareWordList> callback) {
        if (configManager != null) {
            if (cachedConfig != null) {
                callback.onSuccess(cachedConfig);
            } else {
                configManager.loadComponentConfig("yyliveworld", "social_truths", TruthOrDareWordList.class, Integer.MAX_VALUE, new SimpleCallback<TruthOrDareWordList>() {
                    @Override
                    public void onSuccess(TruthOrDareWordList o) {
                        cachedConfig = o;
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
            }
        } else {
            callback.onFailure("universalServerCfg api == null");
        }
    }

    /**
     * Resumes the media session, if there is one.
     */
    public void initServicesMedia() {
        if (mediaManager != null) {
            mediaManager.resume();
        }
    }

    /**
     * Calls refresh on the media session, if there is one.
     */
    public void stopMedia() {
        if (mediaManager != null) {
            mediaManager.refresh();
        }
    }

}
