/*
 * Runs the matching and call screen. It looks up call, channel, media, friend-list, report and
 * config components by numeric id and subscribes eleven event types on eventBus, republishing each
 * into its own LiveData for observers. While matching is on, main-looper Runnables keep repeating
 * a match request and a heartbeat. While polling is on, the caller side also sends a talk
 * heartbeat. The matching and polling AtomicBooleans make each start and stop act at most once,
 * and accept, reject and redial read the latest LiveData value, so they act on the most recent
 * event received.
 */
package com.yy.a.velrilor.call.viewmodel;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yy.app.velrilor.basesdk.call.model.CallEvent;
import com.yy.a.velrilor.basesdk.call.event.CallInviteEvent;
import com.yy.a.velrilor.basesdk.call.event.CallResultEvent;
import com.yy.a.velrilor.basesdk.call.event.CallStateEvent;
import com.yy.a.velrilor.basesdk.call.event.CallStateUpdateEvent;
import com.yy.a.velrilor.basesdk.call.event.CallTalkInfo;
import com.yy.a.velrilor.basesdk.call.service.CallCache;
import com.yy.app.velrilor.basesdk.call.model.CallSession;
import com.yy.a.velrilor.basesdk.call.bean.CallState;
import com.yy.a.velrilor.basesdk.call.bean.SocialTruthsConfig;
import com.yy.a.velrilor.basesdk.channel.event.ChannelEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelSessionEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelGiftEvent;
import com.yy.a.velrilor.basesdk.channel.event.ChannelStateEvent;
import com.yy.a.velrilor.basesdk.channel.ChannelInfo;
import com.yy.a.velrilor.basesdk.channel.ChannelOptions;
import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.config.BannerConfigService;
import com.yy.a.velrilor.basesdk.im.service.FriendListManager;
import com.yy.a.velrilor.basesdk.media.event.MediaRankEvent;
import com.yy.a.velrilor.basesdk.media.MediaManager;
import com.yy.a.velrilor.basesdk.report.ReportService;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.a.velrilor.frameworks.utils.DeviceUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.a.velrilor.personal.report.ReportConstants;

import io.reactivex.disposables.Disposable;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class AstrolabeMatchingViewModel extends AstrolabeBaseActivityViewModel {
  private CallCache callManager;
  /**
   * Every repeating Runnable is posted here on the main looper, so they run one at a time and
   * share elapsedMinutes and the LiveData reads without locking.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Guards startMatching and stopMatching through compareAndSet, so repeated starts never post a
   * second ticker chain and repeated stops do nothing.
   */
  private AtomicBoolean matching;
  /**
   * Counts minuteTicker runs, not real minutes; startMatching resets it to 0.
   */
  private int elapsedMinutes = 0;
  /**
   * Same start-once and stop-once guard as matching, for callPollTask.
   */
  private AtomicBoolean polling;
  protected MediaManager mediaManager;
  private ChannelInfo channelManager;
  protected ReportService reporter;
  private BannerConfigService configManager;
  private SocialTruthsConfig socialTruths;
  private FriendListManager imManager;

  /**
   * One slot per subscription made in initManagers, all released together in release; the array
   * size must match the number of subscriptions. Slots stay null when eventBus is null.
   */
  private Disposable[] disposables = new Disposable[11];
  private MutableLiveData<CallInviteEvent> callInfoLiveData = new MutableLiveData<>();
  private MutableLiveData<CallStateEvent> matchInfoLiveData = new MutableLiveData<>();
  private MutableLiveData<CallEvent> eventLiveData = new MutableLiveData<>();
  private MutableLiveData<CallResultEvent> resultLiveData = new MutableLiveData<>();
  private MutableLiveData<CallStateUpdateEvent> stateLiveData = new MutableLiveData<>();
  private MutableLiveData<ChannelStateEvent> channelLiveData = new MutableLiveData<>();
  private MutableLiveData<CallTalkInfo> callStateLiveData = new MutableLiveData<>();
  private MutableLiveData<Integer> timeLiveData = new MutableLiveData<>();
  private MutableLiveData<ChannelSessionEvent> callEventLiveData = new MutableLiveData<>();
  private MutableLiveData<ChannelGiftEvent> channelEventLiveData = new MutableLiveData<>();
  private MutableLiveData<ChannelEvent> channelInfoLiveData = new MutableLiveData<>();
  private MutableLiveData<MediaRankEvent> audioLiveData = new MutableLiveData<>();

  public AstrolabeMatchingViewModel(Application application) {
    super(application);
    matching = new AtomicBoolean(false);
    polling = new AtomicBoolean(false);
    initManagers();
  }

  /**
   * Despite its name, this returns the invite LiveData that acceptCall and rejectCall read.
   */
  public MutableLiveData<CallInviteEvent> initServices() {
    return callInfoLiveData;
  }

  public MutableLiveData<CallStateEvent> getMatchInfoLiveData() {
    return matchInfoLiveData;
  }

  public MutableLiveData<CallStateUpdateEvent> getStateLiveData() {
    return stateLiveData;
  }

  public MutableLiveData<ChannelStateEvent> getChannelLiveData() {
    return channelLiveData;
  }

  public MutableLiveData<CallTalkInfo> getCallStateLiveData() {
    return callStateLiveData;
  }

  public MutableLiveData<Integer> getTimeLiveData() {
    return timeLiveData;
  }

  public MutableLiveData<ChannelSessionEvent> getCallEventLiveData() {
    return callEventLiveData;
  }

  public MutableLiveData<ChannelGiftEvent> getChannelEventLiveData() {
    return channelEventLiveData;
  }

  public MutableLiveData<ChannelEvent> getChannelInfoLiveData() {
    return this.channelInfoLiveData;
  }

  /**
   * Any looked-up component may be null, which is why the other methods check each one before use.
   */
  private void initManagers() {
    callManager = ComMgrImpl.getInstance().getComponentById(106, CallCache.class);
    channelManager = ComMgrImpl.getInstance().getComponentById(2, ChannelInfo.class);
    mediaManager = ComMgrImpl.getInstance().getComponentById(2, MediaManager.class);
    imManager = ComMgrImpl.getInstance().getComponentById(102, FriendListManager.class);
    reporter = ComMgrImpl.getInstance().getComponentById(6, ReportService.class);
    configManager = ComMgrImpl.getInstance().getComponentById(7, BannerConfigService.class);
    if (eventBus != null) {
      // Invites use setValue rather than postValue, so acceptCall sees the new invite at once;
      // setValue must run on the main thread.
      disposables[0] =
          eventBus.subscribe(
              CallInviteEvent.class, (invite) -> callInfoLiveData.setValue(invite), true);
      disposables[1] =
          eventBus.subscribe(
              CallStateEvent.class, (s) -> matchInfoLiveData.postValue(s));
      disposables[2] =
          eventBus.subscribe(
              CallEvent.class, (event) -> eventLiveData.postValue(event));
      disposables[3] =
          eventBus.subscribe(
              CallResultEvent.class, (result) -> resultLiveData.postValue(result));
      disposables[4] =
          eventBus.subscribe(
              CallStateUpdateEvent.class, (CallStateUpdateEvent s) -> {
                // Runs before the value is posted, so matching is already stopped when observers
                // see the new state.
                handleMatchState(s);
                stateLiveData.postValue(s);
              });
      disposables[5] =
          eventBus.subscribe(
              ChannelStateEvent.class, (s) -> channelLiveData.postValue(s));
      disposables[6] =
          eventBus.subscribe(
              CallTalkInfo.class, t -> callStateLiveData.postValue(t));
      disposables[7] =
          eventBus.subscribe(
              ChannelSessionEvent.class, (c) -> callEventLiveData.postValue(c));
      disposables[8] =
          eventBus.subscribe(
              ChannelGiftEvent.class, (g) -> channelEventLiveData.postValue(g));
      disposables[9] = eventBus.subscribe(ChannelEvent.class, (channelEvent) -> channelInfoLiveData.postValue(channelEvent));
      disposables[10] = eventBus.subscribe(MediaRankEvent.class, (audioInfo) -> audioLiveData.postValue(audioInfo));
    }
  }

  public UserInfo currentUserInfo() {
    // Returns null when there is no userService.
    return userService != null ? userService.getUserInfo(getUserId()) : null;
  }

  @Override
  public void release() {
    // callManager.reset() runs before stopMatching(true), so stopMatching reads the state after
    // the reset and only sets IDLE if it is still MATCHING.
    super.release();
    if (callManager != null) {
      callManager.reset();
    }
    stopMatching(true);
    stopPolling();
    if (eventBus != null) {
      eventBus.unsubscribe(disposables);
    }
    if (configManager != null) {
      // Drops the config that loadSocialTruths loads; the cached socialTruths field is kept.
      configManager.removeConfig("yyliveworld", "social_truths");
    }
  }

  /**
   * Answers the latest invite with code 1 (rejectCall sends 2). It does nothing without an invite
   * or when fromUid is 0 or less.
   */
  public void acceptCall() {
    if (callManager != null && callInfoLiveData.getValue() != null) {
      CallInviteEvent invite = callInfoLiveData.getValue();
      if (invite.fromUid > 0) {
        callManager.respondInvite(1, invite.fromUid, invite.seq, invite.extra);
      }
    }
  }

  public void rejectCall() {
    if (callManager != null && callInfoLiveData.getValue() != null) {
      CallInviteEvent invite = callInfoLiveData.getValue();
      if (invite.fromUid > 0) {
        callManager.respondInvite(2, invite.fromUid, invite.seq, invite.extra);
      }
    }
  }

  /**
   * interval delays only the first heartbeat and the first minuteTicker run; after that the
   * heartbeat repeats every 1000 ms and the ticker every 10 s. Example: with interval 3000,
   * heartbeats fire at 3 s, 4 s, 5 s and ticks at 3 s, 13 s, 23 s.
   */
  public void startMatching(long interval) {
    if (matching.compareAndSet(false, true)) {
      scheduleHeartbeat(interval);
      elapsedMinutes = 0;
      if (callManager != null) {
        // Marks the call component as MATCHING, which is the only state stopMatching later resets
        // to IDLE.
        callManager.setCallState(CallState.MATCHING);
      }
      handler.postDelayed(minuteTicker, interval);
    }
  }

  public CallState getCallState() {
    if (callManager != null) {
      return callManager.getCallState();
    }
    return null;
  }

  /**
   * Sends code 2 plus the matchId for the latest match event (rejectMatch sends 1). It is ignored
   * when there is no event or fromUid is 0 or less.
   */
  public void acceptMatch() {
    if (callManager != null && matchInfoLiveData.getValue() != null) {
      CallStateEvent matchEvent = matchInfoLiveData.getValue();
      if (matchEvent.fromUid > 0) {
        callManager.respondMatch(2, matchEvent.fromUid, matchEvent.seq, matchEvent.extra, matchEvent.matchId);
      }
    }
  }

  public void rejectMatch() {
    if (callManager != null && matchInfoLiveData.getValue() != null) {
      CallStateEvent matchEvent = matchInfoLiveData.getValue();
      if (matchEvent.fromUid > 0) {
        callManager.respondMatch(1, matchEvent.fromUid, matchEvent.seq, matchEvent.extra, matchEvent.matchId);
      }
    }
  }

  public boolean isConnected() {
    return channelManager != null && channelManager.isConnected();
  }

  /**
   * Clears the talk uid before leaving; nothing happens when channelManager is null.
   */
  public void disconnect() {
    if (channelManager != null) {
      mediaManager.setTalkUid(0L);
      channelManager.leave();
    }
  }

  public void joinChannel(long sid) {
    if (channelManager != null) {
      // Joins with audio enabled, passing sid as both ids.
      ChannelOptions options = ChannelOptions.Builder.create().setAudioEnabled(true).build();
      channelManager.join(sid, sid, options);
    }
  }

  public void sendData(long uid, byte[] data) {
    if (channelManager != null) {
      channelManager.sendData(uid, data);
    }
  }

  /**
   * Redials the peer from the latest CallTalkInfo; ignored when there is none or peerUid is 0 or
   * less.
   */
  public void redialCall() {
    if (callManager != null && callStateLiveData.getValue() != null) {
      CallTalkInfo call = callStateLiveData.getValue();
      if (call.peerUid > 0) {
        callManager.redial(call.peerUid, call.seq, call.extra);
      }
    }
  }

  /**
   * Only moves the state from MATCHING to IDLE and never overwrites another state.
   * handleMatchState passes false because the state has already moved on. When callManager is
   * null, byValue is null, so the comparison fails and no call is made.
   */
  public void stopMatching(boolean notifyIdle) {
    if (matching.compareAndSet(true, false)) {
      cancelHeartbeat();
      handler.removeCallbacks(minuteTicker);
      CallState byValue = callManager != null ? callManager.getCallState() : null;
      if (byValue == CallState.MATCHING && notifyIdle) {
        callManager.setCallState(CallState.IDLE);
      }
    }
  }

  // Runs every 10 seconds while matching; publishes the tick count once per minute.
  private Runnable minuteTicker = new Runnable() {
    @Override
    public void run() {
      if (callManager != null) {
        callManager.requestMatch();
      }
      // Each run requests a match and bumps the counter.
      elapsedMinutes++;
      // Reposts itself before publishing, so the chain continues until stopMatching removes it.
      handler.postDelayed(this, 10 * 1000);
      // Publishes only on every sixth tick: counts 6, 12, 18 are posted and 1 to 5 are not, about
      // once a minute at 10 s spacing.
      if (elapsedMinutes % 6 == 0) {
        timeLiveData.postValue(elapsedMinutes);
      }
    }
  };

  /**
   * Sends a heartbeat each second after the first delay; cancelHeartbeat removes it.
   */
  private Runnable heartbeatTicker = new Runnable() {
    @Override
    public void run() {
      if (callManager != null) {
        callManager.sendHeartbeat();
      }
      handler.postDelayed(this, 1000);
    }
  };

  /**
   * Re-checks on every run, so it starts sending once a CallTalkInfo arrives. Only the side whose
   * local uid equals callerUid sends the talk heartbeat.
   */
  private Runnable callPollTask = new Runnable() {
    @Override
    public void run() {
      if (callManager != null && callStateLiveData.getValue() != null) {
        CallTalkInfo call = callStateLiveData.getValue();
        if (call.callerUid == getLocalUid() && call.peerUid > 0) {
          callManager.sendTalkHeartbeat(call.peerUid, call.seq, call.extra);
        }
      }
      handler.postDelayed(this, 1000);
    }
  };

  private void scheduleHeartbeat(long interval) {
    // Removing first keeps a restart from leaving two heartbeat chains running.
    handler.removeCallbacks(heartbeatTicker);
    handler.postDelayed(heartbeatTicker, interval);
  }

  private void cancelHeartbeat() {
    handler.removeCallbacks(heartbeatTicker);
  }

  public boolean isMediaReady() {
    return mediaManager.isReady();
  }

  public void startMedia() {
    mediaManager.start();
  }

  public void stopMedia() {
    mediaManager.stop();
  }

  public void startPolling() {
    if (polling.compareAndSet(false, true)) {
      // The first run is immediate; after that it repeats every 1000 ms until stopPolling.
      handler.post(callPollTask);
    }
  }

  public void stopPolling() {
    if (polling.compareAndSet(true, false)) {
      handler.removeCallbacks(callPollTask);
    }
  }

  public long getLocalUid() {
    // Returns 0 without a channel manager, as getRemoteUid does.
    return channelManager != null ? channelManager.getLocalUid() : 0;
  }

  public long getRemoteUid() {
    return channelManager != null ? channelManager.getRemoteUid() : 0;
  }

  public boolean isUserBlocked(long uid) {
    // Reports a user as not blocked when imManager is null.
    return imManager != null ? imManager.isBlocked(uid) : false;
  }

  public void setMicMuted(boolean muted) {
    if (mediaManager != null) {
      // Mutes or unmutes the mic and speaker together.
      mediaManager.muteMic(muted);
      mediaManager.muteSpeaker(muted);
    }
  }

  private void handleMatchState(CallStateUpdateEvent match) {
    // Any matched, calling or talking state ends matching and leaves that state in place; other
    // states are ignored.
    switch (match.getNewState()) {
      case MATCHED:
      case BEEN_MATCHED:
      case CALLING:
      case BEEN_CALLING:
      case TALKING:
        stopMatching(false);
        break;
      default:
        break;
    }
  }

  public CallSession getCallSession() {
    if (callManager != null) {
      return callManager.getSession();
    }
    return null;
  }

  public void setMediaMode(int mode) {
    if (mediaManager != null) {
      mediaManager.setMode(mode);
    }
  }

  public void reportCall(Context context, int zoneId, long toId, String moduleId, String roomId, String comment) {
    // Sends nothing unless the reporter, the user service and a current channel are all present.
    if (reporter != null && userService != null && channelManager != null && channelManager.getCurrentChannel() != null) {
      String uuid = UUID.randomUUID().toString();
      String picUrl = ReportConstants.PROFILE_URL_PREFIX + toId;
      // Sends the literal text "null" when the device id is empty, and "0" for an empty roomId
      // below.
      String deviceId = TextUtils.isEmpty(DeviceUtils.getDeviceId(context)) ? "null" : DeviceUtils.getDeviceId(context);
      reporter.reportUser(zoneId,
                 uuid,
                 userService.getMyUid(),
                 deviceId,
                 DeviceUtils.getSystemVersion(),
                 toId,
                 moduleId,
                 TextUtils.isEmpty(roomId) ? "0" : roomId,
                 "0",
                 "null",
                 "S02",
                 String.valueOf(0L),
                 String.valueOf(channelManager.getLocalUid()),
                 String.valueOf(channelManager.getRemoteUid()),
                 channelManager.getCurrentChannel().channelName,
                 picUrl,
                 comment);
    }
  }

  /**
   * Answers from the cached config when present. A successful load is cached and a failure is not,
   * so the next call retries. Without configManager the callback fails at once.
   */
  public void loadSocialTruths(ErrorAwareCallback<SocialTruthsConfig> cb) {
    if (configManager != null) {
      if (socialTruths != null) {
        cb.onSuccess(socialTruths);
      } else {
        configManager.loadConfig("yyliveworld", "social_truths", SocialTruthsConfig.class, Integer.MAX_VALUE,
            new ErrorAwareCallback<SocialTruthsConfig>() {

          @Override
          public void onSuccess(SocialTruthsConfig value) {
            socialTruths = value;
            cb.onSuccess(value);
          }

          @Override
          public void onFailure(String error) {
            cb.onFailure(error);
          }
        });
      }
    } else {
      cb.onFailure("universalServerCfg api == null");
    }
  }

  public void startCommunication(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      // Switches the audio mode for a call.
      audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }
    // The player is created only to set a stream type and is always released in finally; errors
    // are logged, not thrown.
    MediaPlayer mp = new MediaPlayer();
    try {
      mp.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
    } catch (Exception e) {
      Logger.error(this, e);
    } finally {
      mp.release();
    }
  }

  public void stopCommunication(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    if (audioManager != null) {
      // Restores the normal audio mode, mirroring startCommunication.
      audioManager.setMode(AudioManager.MODE_NORMAL);
    }
    // As in startCommunication, this temporary player is always released and any error is only
    // logged.
    MediaPlayer mp = new MediaPlayer();
    try {
      mp.setAudioStreamType(AudioManager.STREAM_SYSTEM);
    } catch (Exception e) {
      Logger.error(this, e);
    } finally {
      mp.release();
    }
  }
}
