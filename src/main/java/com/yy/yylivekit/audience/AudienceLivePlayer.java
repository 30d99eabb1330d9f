/*
 * Plays one audience-side live stream picked from a set of LiveInfo sources. It subscribes to the
 * media SDK through SubscribHandler and drives a view through MediaViewProxy. Playback requests
 * from startPlay, setVideoEnabled and updateLiveInfo all end in innerSwitchQuality. That method
 * picks the source LiveInfo, picks the stream whose gear best fits the wanted quality, swaps the
 * subscription and moves the observable play state. An observer turns state changes into
 * StreamCallback notifications, and the media SDK events registered in setup are filtered to this
 * player's streams and forwarded to QoS or extra callbacks; liveInfo, gearConfig and
 * currentStreamInfo are shared by all of these paths and together describe what is subscribed.
 */
package com.yy.yylivekit.audience;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.norletix.video.MediaTypes;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.audience.dispatch.Acceptor;
import com.yy.yylivekit.audience.dispatch.FilteredDispatcher;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.AudioInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.VideoEvents;
import com.yy.yylivekit.model.VideoGearInfo;
import com.yy.yylivekit.model.VideoInfo;
import com.yy.yylivekit.observable.ObservableValue;
import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.yylivekit.utils.StObject;
import com.bratevik.utils.CommonUtils;

import junit.framework.Assert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudienceLivePlayer extends AbsLivePlayer implements ILivePlayer {

    /**
     * Source currently played. changeCurrentLiveInfo replaces it when another video source is
     * chosen, and updateLiveInfoMember merges new stream lists into it in place.
     */
    private LiveInfo liveInfo;
    /**
     * Private copy of the sources given to the constructor. Updates only change members of entries
     * already here; in this class no entry is ever added or removed after construction.
     */
    private Set<LiveInfo> liveInfoSet;
    /**
     * What was last subscribed, with audio or video left null when that side was disabled. It
     * stays null until the first subscribeStream with a non-null stream.
     */
    private StreamInfo currentStreamInfo;
    /**
     * Quality, line and video source actually applied. innerChooseStreamInfo and updateLiveInfo
     * write the chosen gear and line back into it, so the next switch starts from them.
     */
    private PlayerConfig gearConfig;
    /**
     * Pending request that updateAndCheckPlayConfig compares against gearConfig. It is replaced by
     * a fresh builder at every switch and every stop.
     */
    private PlayerConfig.Builder configBuilder;

    /**
     * Set by innerSwitchQuality and cleared by stopPlayInner. isReady reports it, and
     * updateLiveInfo only resubscribes while it is set.
     */
    private boolean started = false;
    private boolean startPending = false;
    /**
     * The play-state observer reads this when it fires, so a start with needCallback false
     * silences StreamCallback notifications for every later state change until a start sets it
     * back to true.
     */
    private AtomicBoolean needCallback;
    /**
     * Boxed flags that are compared with equals against primitives. Both start true and are
     * rewritten from the PlayOption on each start that is not a repeat.
     */
    private Boolean audioEnabled;
    private Boolean videoEnabled;

    /**
     * Fixed from the first LiveInfo at construction. updateLiveInfoSet drops entries whose
     * multi-source flag differs, and changeCurrentLiveInfo asserts the same rule.
     */
    private final boolean multiSource;
    /**
     * In mix mode the requested line number is kept; otherwise every chosen line is forced to 0.
     */
    private final boolean mixMode;

    private MediaViewProxy viewHolder;
    private StreamLineHandler mediaController;
    private StreamInfoChangeHandler streamMonitor;
    /**
     * Starts at Stopped. Each value set through changeState reaches the observer installed by
     * initPlayStateListener.
     */
    private ObservableValue<PlayState> playStateHolder;

    /**
     * Order matters here. liveInfo and mixMode must be set before buildQualityConfig, which reads
     * the gear list and the mix flag, and initStreamMonitor needs liveInfo. The handler is
     * attached to the inherited mediaSdk last, once the view proxy, state holder and stream line
     * handler exist.
     */
    public AudienceLivePlayer(Set<LiveInfo> liveInfoSet) {
        YLKLog.info3("LivePlayer", "LivePlayer create ,hash:" + hashCode() + ", liveInfoSet=" + liveInfoSet);

        needCallback = new AtomicBoolean(true);
        // Copied so later additions or removals in the caller's set do not change the player's
        // sources; the LiveInfo objects themselves are shared with the caller.
        this.liveInfoSet = new HashSet<>(liveInfoSet);
        liveInfo = CommonUtils.firstOf(liveInfoSet);
        multiSource = getLiveInfo().isMultiSource();
        mixMode = getLiveInfo().isMix;
        initStreamMonitor(liveInfo);
        resetConfigBuilder();
        buildQualityConfig();
        this.audioEnabled = true;
        this.videoEnabled = true;
        viewHolder = new MediaViewProxy();
        initPlayStateListener();
        initMediaController();
        mediaSdk.setHandler(handler);
    }

    private void buildQualityConfig() {
        // networkMode 0 means automatic line selection
        int lineNum = LiveSession.getInstance().networkMode == 0 ? -1 : LiveSession.getInstance().networkMode;
        VideoGearInfo defaultGear = CommonUtils.isEmpty(getVideoGears()) ? PlayerConfig.defaultGear : getVideoGears().iterator().next();
        this.gearConfig = new PlayerConfig.Builder().setQuality(defaultGear)
                .setLineNum(mixMode ? lineNum : 0)
                .setVideoSource(getLiveInfo().source)
                .build();
    }

    ////////////////////// ILivePlayer interface ////////////////////

    @Override
    public View createMediaView(Context context) {
        YLKLog.info3("LivePlayer", "createMediaView  hashCode:" + hashCode());
        return viewHolder.createMediaView(context);
    }

    @Override
    public void destroyMediaView() {
        YLKLog.info3("LivePlayer", "destoryMediaView  hashCode:" + hashCode());
        viewHolder.destroyMediaView();
    }

    @Override
    public View getVideoView() {
        YLKLog.info3("LivePlayer", "getVideoView hash:" + hashCode());
        return viewHolder.getView();
    }


    /**
     * Returns 4 for an empty set and 0 otherwise, whatever each updateLiveInfo returns. Each entry
     * whose multi-source flag matches the player's is merged; the others are only logged. The loop
     * iterates a copy of the given set.
     */
    public int updateLiveInfoSet(Set<LiveInfo> newLiveInfoSet) {
        YLKLog.error3("LivePlayer", "updateLiveInfoSet" + " hashCode = [" + hashCode() + "]");
        if (CommonUtils.isEmpty(newLiveInfoSet)) {
            return 4;
        }

        Set<LiveInfo> tmp = new HashSet<>(newLiveInfoSet);
        for (LiveInfo info : tmp) {
            if (info.isMultiSource() == multiSource) {
                updateLiveInfo(info);
            }else{
                YLKLog.error3("LivePlayer", "updateLiveInfoSet" + " newSet = [" + newLiveInfoSet + "]");
            }
        }

        return 0;
    }

    /**
     * Merges only when CommonUtils.isEqual treats the two as the same source. It then copies the
     * mic number and a new copy-on-write stream list into fromInfo, so the object already held by
     * the player is updated in place rather than replaced.
     */
    void updateLiveInfoMember(LiveInfo fromInfo, LiveInfo toInfo) {
        if (!CommonUtils.isEqual(fromInfo, toInfo)) {
            YLKLog.error3("LivePlayer", "updateLiveInfoMember not match: from = [" + fromInfo + "], " + "to = [" + toInfo + "]");
            return;
        }
        YLKLog.info3("LivePlayer", "updateLiveInfoMember \nfrom = [" + fromInfo + "], \nto = [" + toInfo + "]");
        fromInfo.micNo = toInfo.micNo;
        fromInfo.streamInfoList = new CopyOnWriteArrayList<>(toInfo.streamInfoList);
    }

    /**
     * Handles an update for a source other than the one playing. It finds the stored LiveInfo with
     * the same source number and merges into it without touching the subscription; an unknown
     * source is only logged.
     */
    void updateOtherLiveInfo(LiveInfo info) {
        YLKLog.info3("LivePlayer", "updateOtherLiveInfo other = [" + info + "]");
        LiveInfo found = findLiveInfoBySource(liveInfoSet, info.source);
        if (found != null) {
            updateLiveInfoMember(found, info);
        } else {
            YLKLog.error3("LivePlayer", "updateOtherLiveInfo not found source = [" + info.source + "]");
        }
    }

    /**
     * 清晰度最优选择
     */
    private VideoGearInfo findBestMatch(List<VideoGearInfo> rawQualities, int refVideoQualityNo) {
        // Picks the highest gear not above the preference, and falls back to the lowest gear when
        // all gears are higher. Example: gears 4, 1, 2 with preference 3 sort to 1, 2, 4, and the
        // scan from the top skips 4 and stops at 2. With preference 0 the index runs down to -1,
        // so gear 1 is returned.
        YLKLog.info3("LivePlayer", "findBestMatch candidates:" + rawQualities + ",prefer:" + refVideoQualityNo);
        // The sort works on this new list, so the caller's list keeps its order.
        List<VideoGearInfo> qualities = new ArrayList<>(rawQualities);
        //sort qualities from low to high
        Collections.sort(qualities, new Comparator<VideoGearInfo>() {
            @Override
            public int compare(VideoGearInfo o1, VideoGearInfo o2) {
                return o1.gear - o2.gear;
            }
        });

        //find the max quality which is not greater than refVideoQualityNo
        int index = qualities.size() - 1;
        for (; index >= 0; --index) {
            if (refVideoQualityNo >= qualities.get(index).gear) {
                break;
            } else {
                continue;
            }
        }

        // With an empty list the loop never runs and index is already -1. This check must come
        // before the index < 0 case so the fixed fallback gear 1 is returned instead of calling
        // get(0) on an empty list.
        if (CommonUtils.sizeOf(qualities) == 0) {
            YLKLog.error3("LivePlayer", "findBestMatch failed, size == 0");
            //拉不到videoQualitySet时，取标清
            return new VideoGearInfo(1, "标清", 1, 0);
        } else if (index < 0) {
            return qualities.get(0);
        } else {
            return qualities.get(index);
        }
    }


    /**
     * Merges a fresh LiveInfo and decides how much of the playback must be redone. It returns 0 on
     * success or when only another source was updated, and 4 when not started, in which case the
     * data is merged only. Otherwise it returns whatever innerSwitchQuality returns.
     */
    int updateLiveInfo(LiveInfo newInfo) {
        // A different source is merged into the stored set only. Listeners are not notified and
        // playback is untouched.
        if (!liveInfo.equals(newInfo)) {
            updateOtherLiveInfo(newInfo);
            return 0;
        }

        YLKLog.info3("LivePlayer", "updateLiveInfo" + " hashcode:" + hashCode() + " newInfo = [" + newInfo + "]");

        //事件通知
        notifyLiveInfoChanged(newInfo);

        //非start状态，只更新liveInfo
        if (!started) {
            // Before start nothing is subscribed, so the new streams are only merged and the next
            // start chooses from them.
            updateLiveInfoMember(liveInfo, newInfo);
            return 4;
        }

        /**
         * 流程切换条件变量获取 + 切换类型定义
         */
        updateAndCheckPlayConfig();
        // Switch code, 5 by default for a full restart. 0 means no stream exists for the best
        // gear, or neither the old nor the new info has video; 1 means same video with changed
        // audio; 2 means same video and audio; 3 means other video with the same encode; 4 means
        // video appears where there was none; 6 means video is gone.
        int interrup = 5;
        VideoGearInfo bestMatchVideoQuality = null;
        if (newInfo.hasVideo()) {
            // The gear now configured is the preference, so the new info keeps the nearest gear
            // not above it.
            bestMatchVideoQuality = findBestMatch(newInfo.getVideoQuality(), gearConfig.getQuality().gear);
            StreamInfo selectedSi = newInfo.streamsForCurrentProperties().get(bestMatchVideoQuality);
            if (selectedSi != null) {
                // Masked by the enable flags the same way subscribeStream masks, so the comparison
                // is against what would actually be subscribed.
                AudioInfo au = audioEnabled ? selectedSi.audio : null;
                VideoInfo videoInfo = videoEnabled ? selectedSi.video : null;

                boolean sameUrl = false;
                /**
                 * 视频参数
                 */
                if (currentStreamInfo != null) {
                    // The reference check also treats two null videos as the same, covering
                    // audio-only before and after. The equals check covers distinct objects that
                    // are equal.
                    sameUrl |= videoInfo == currentStreamInfo.video;
                    sameUrl |= videoInfo != null && currentStreamInfo.video != null && videoInfo.equals(currentStreamInfo.video);
                }
                /**
                 * 音频参数
                 */

                if (sameUrl) {
                    // Audio counts as changed when only one side has audio, or when both do but
                    // are not equal. Example: old audio present and new audio null because audio
                    // is disabled gives 1.
                    if ((au != null && currentStreamInfo.audio == null) || (au == null && currentStreamInfo.audio != null) || (au != null && !au.equals(currentStreamInfo.audio))) {
                        interrup = 1;
                    } else {
                        interrup = 2;
                    }
                } else if (currentStreamInfo != null && (currentStreamInfo.video == null && videoInfo != null)) {
                    interrup = 4;
                } else if (currentStreamInfo != null && (currentStreamInfo.video != null && videoInfo != null && currentStreamInfo.video.encode == videoInfo.encode)) {
                    interrup = 3;
                } else {
                    interrup = 5;
                }
            } else {
                interrup = 0;
            }
        } else {
            // The new info has no video. The code is 6 when video was playing, so listeners get a
            // Stopped callback, and 0 otherwise.
            if (currentStreamInfo != null && currentStreamInfo.video != null) {
                interrup = 6;
            } else {
                interrup = 0;
            }
        }
        /**
         * 切换策略
         */
        updateLiveInfoMember(liveInfo, newInfo);
        // The merge happens before any switch so innerSwitchQuality and updateCurrentStream read
        // the new stream list. The monitor is rebuilt on the merged info and resends its code-rate
        // list at once.
        refreshStreamMonitor(newInfo);
        YLKLog.info3("LivePlayer", "updateLiveInfo interruptCode:" + interrup);
        if (CommonUtils.toList(new int[]{0, 1, 2, 6}).contains(interrup)) {
            // Resends code-rate and encode-size events for the stream subscribed so far; nothing
            // is subscribed here.
            resubscribeCurrentStream();
            if (bestMatchVideoQuality != null) {
                YLKLog.info3("LivePlayer", "updateLiveInfo bestMatch videoQuality:" + bestMatchVideoQuality);
                // Stored so the switch below asks for exactly this gear rather than the older
                // preference.
                gearConfig.setQuality(bestMatchVideoQuality);
            }
            // Codes 0 and 1 resubscribe without state callbacks, and 6 resubscribes with a Stopped
            // callback. Code 2 keeps the subscription and only rebinds currentStreamInfo to the
            // equal objects in the merged info before refreshing the stream line.
            switch (interrup) {
                case 1:
                case 0: {
                    //切换流程
                    return innerSwitchQuality(gearConfig.getQuality().gear, gearConfig.getLineNum(), gearConfig.getVideoSource(), false, false);
                }
                case 6: {
                    //音频流程切换
                    return innerSwitchQuality(gearConfig.getQuality().gear, gearConfig.getLineNum(), gearConfig.getVideoSource(), false, true);
                }
                default: {
                    //同步更新当前流信息
                    updateCurrentStream(newInfo);
                    mediaController.refreshStreamLine();
                    return 0;
                }
            }
        }
        // Codes 3, 4 and 5 end here. Since started is true at this point, both the Stopped and
        // Connecting callbacks are requested when the merged info has video; without video the
        // switch runs with no state callbacks.
        return innerSwitchQuality(gearConfig.getQuality().gear, gearConfig.getLineNum(), gearConfig.getVideoSource(), (hasVideo()), (hasVideo() && started));
    }

    /**
     * Replaces the video and audio of currentStreamInfo with the equal objects from the new info's
     * sets and keeps the stream type. A side not found in the new sets becomes null. The type is
     * read from currentStreamInfo without a null check; the code-2 path only gets here with a
     * non-null current stream, because sameUrl is only set when one exists.
     */
    void updateCurrentStream(LiveInfo newInfo) {
        VideoInfo newVi = null;
        if (currentStreamInfo != null && currentStreamInfo.video != null) {
            for (VideoInfo vi : newInfo.getVideoSet()) {
                if (vi.equals(currentStreamInfo.video)) {
                    newVi = vi;
                    break;
                }
            }
        }
        AudioInfo newAu = null;
        if (currentStreamInfo != null && currentStreamInfo.audio != null) {
            for (AudioInfo ai : newInfo.getAudioSet()) {
                if (ai.equals(currentStreamInfo.audio)) {
                    newAu = ai;
                    break;
                }
            }
        }
        int type = currentStreamInfo.type;
        currentStreamInfo = new StreamInfo(newVi, newAu, type);
        YLKLog.info3("LivePlayer", "updateCurrentStream" + " make new StreamInfo: streams = [" + currentStreamInfo + "]");
    }

    /**
     * Only records the line. It takes effect at the next switch, which reads it from gearConfig.
     */
    void innerSetVideoLine(int lineNum) {
        YLKLog.info3("LivePlayer", "innerSetVideoLine" + " hashCode:" + hashCode() + " lineNum = [" + lineNum + "]");
        gearConfig.setLineNum(lineNum);
    }

    ///////////////////// main logic ///////////////////////

    @Override
    public VideoGearInfo getCurrentVideoGear() {
        return gearConfig.getQuality();
    }

    public int startPlay(PlayOption enableOption) {
        return startPlayWithCallback(enableOption, true);
    }

    /**
     * Synchronized so concurrent starts do not interleave the flag updates and the switch. Returns
     * 3001 when already started and no callbacks are wanted. It also returns 3001 when already
     * started with unchanged config and options, in which case it only replays state callbacks
     * through alreadyStartHandle.
     */
    public synchronized int startPlayWithCallback(PlayOption playOption, boolean needCallback) {
        YLKLog.info3("LivePlayer", "startPlay" + " playOption = [" + playOption + "], needCallback = [" + needCallback + "] " + ",hash:" + hashCode());
        startPending = false;
        if (started && !needCallback) {
            YLKLog.info3("LivePlayer", " startPlay return RES_ERROR_ALREADY_START");
            return 3001;
        }
        // Stored before any state change so the observer follows this call's choice.
        this.needCallback.set(needCallback);
        // Captured before the switch sets started to true.
        boolean hasCalledStartPlay = started;

        /**
         * start with same property
         */

        if (updateAndCheckPlayConfig() && isPlayOptionMatch(playOption) && hasCalledStartPlay) {
            //已启播且参数相同，只回调状态(所有信息不变)
            alreadyStartHandle(needCallback, needCallback && PlayState.Playing.equals(playStateHolder.getValue()));
            // updateAndCheckPlayConfig runs first and copies any pending line, quality or source
            // into gearConfig even when this branch is not taken. Playing is replayed only when
            // the state already is Playing.
            return 3001;
        } else {
            // ALL enables both sides, while Video or Audio enables only the matching side.
            videoEnabled = ((PlayOption.ALL.equals(playOption)) || ((PlayOption.Video.equals(playOption))));
            audioEnabled = ((PlayOption.ALL.equals(playOption)) || ((PlayOption.Audio.equals(playOption))));
        }
        // The switch below requests a Connecting callback only when video is enabled, the source
        // has video and no video stream is subscribed yet. It requests a Stopped callback first
        // when a video stream already is subscribed; both need needCallback.
        YLKLog.info3("LivePlayer", "startPlay isStarted: enableVideo=" + videoEnabled + " , enableAudio:" + audioEnabled + " ,hash:" + hashCode());

        /**
         * start with different env
         */
        return innerSwitchQuality(gearConfig.getQuality().gear, gearConfig.getLineNum(), gearConfig.getVideoSource(), ((videoEnabled && hasVideo()) && (!hasCurrentVideoStream()) && needCallback),
                (videoEnabled && hasVideo()) && (hasCurrentVideoStream() && needCallback));
    }

    public int stopPlay() {
        YLKLog.info3("LivePlayer", "LivePlayer stopPlay hash:" + hashCode());
        return stopPlayInner(true);
    }

    /**
     * Returns 1 if nothing was ever subscribed and 3002 if already stopped. Otherwise started is
     * cleared before unregistering, so later updateLiveInfo calls only merge data. It then drops
     * pending config, moves to Stopped, which fires onStreamRemoved when callbacks are on, and
     * detaches the view's StObject. With needDelay false, the audio cache is cleared in the same
     * SubscribHandler chain before unregistering.
     */
    private int stopPlayInner(boolean needDelay) {
        YLKLog.info3("LivePlayer", "LivePlayer stopPlayInner needDelay:" + needDelay);

        if (currentStreamInfo == null) {
            YLKLog.error3("LivePlayer", "LivePlayer stopPlay RES_ERROR hash:" + hashCode());
            return 1;
        }

        if (!started) {
            YLKLog.error3("LivePlayer", "LivePlayer stopPlay RES_ERROR_ALREADY_STOP hash:" + hashCode());
            return 3002;
        }

        started = false;

        if (needDelay) {
            SubscribHandler.instance.unRegisterStream(currentStreamInfo).execute();
        } else {
            SubscribHandler.instance.cleanAudioCache().unRegisterStream(currentStreamInfo).execute();
        }

        resetConfigBuilder();
        changeState(PlayState.Stopped);
        viewHolder.setStObject(null);
        return 0;
    }

    /////////////////////////// inner funs ///////////////////////////////////

    @Override
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    @Override
    public Set<LiveInfo> getAllLiveInfo() {
        YLKLog.info3("LivePlayer", "getAllLiveInfo size:" + CommonUtils.sizeOf(liveInfoSet) + ",hash:" + hashCode());
        // Returns a new set each time; the LiveInfo elements in it are the player's own objects.
        return new HashSet<>(liveInfoSet);
    }

    @Override
    public List<VideoGearInfo> getVideoGears() {
        return getVideoGearsFor(liveInfo);
    }

    List<VideoGearInfo> getVideoGearsFor(LiveInfo liveInfo) {
        // Checks the current liveInfo for video, then reads the gears of the given info.
        if (!hasVideo()) return Collections.emptyList();

        return (liveInfo.getVideoQuality());
    }

    public int getCurLineNum() {
        Integer lineNum = gearConfig.getLineNum();
        YLKLog.info3("LivePlayer", "getCurLineNum lineNum=" + lineNum + " hash=" + hashCode());
        return lineNum;
    }

    /**
     * An unknown source number falls back to the first stored LiveInfo. The chosen entry becomes
     * liveInfo, which rebuilds the stream monitor, and its source number is written to gearConfig
     * so later switches default to it.
     */
    private void innerChooseVideoSource(int newVideoSource) {
        if (CommonUtils.isEmpty(liveInfoSet)) {
            YLKLog.error3("LivePlayer", "innerChooseVideoSource sourceLiveInfoSet empty");
            return;
        }

        YLKLog.info3("LivePlayer", "innerChooseVideoSource videoSource = [" + newVideoSource + "]");

        LiveInfo videoSourceLi = findLiveInfoBySource(liveInfoSet, newVideoSource);
        if (videoSourceLi == null) {
            videoSourceLi = CommonUtils.firstOf(liveInfoSet);
        }
        if (videoSourceLi.source != liveInfo.source) {
            SubscribHandler.instance.unRegisterStream(currentStreamInfo);
        }

        changeCurrentLiveInfo(videoSourceLi);
        gearConfig.setVideoSource(videoSourceLi.source);
    }


    /**
     * Returns null when the source has video but no gears. It can also return null when no stream
     * maps to the best gear; innerSwitchQuality then fails with 1.
     */
    private StreamInfo innerChooseStreamInfo(int wantedQuality, int lineNum) {
        StreamInfo si = null;
        if (hasVideo()) {
            YLKLog.info3("LivePlayer", "innerChooseStreamInfo wannerQuality = [" + wantedQuality + "], lineNum = [" + lineNum + "]");

            List<VideoGearInfo> videoQualities = getVideoGears();
            if (CommonUtils.isEmpty(videoQualities)) {
                YLKLog.error3("LivePlayer", "innerChooseStreamInfo qualities null");
                return null;
            }
            // 找到最优的清晰度
            VideoGearInfo bestMatchVideoQuality = findBestMatch(videoQualities, wantedQuality);

            // 找到清晰度对应的流
            si = liveInfo.streamsForCurrentProperties().get(bestMatchVideoQuality);
            if (si != null && si.video != null) {
                lineNum = (mixMode ? lineNum : 0);
                gearConfig.setLineNum(lineNum);//设置清晰度线
                si.video.changeStreamLine(lineNum);
                gearConfig.setQuality(bestMatchVideoQuality);
                YLKLog.info3("LivePlayer", " innerChooseStreamInfo bestMatchVideoQuality:" + bestMatchVideoQuality + ", lineNum = " + lineNum);
            }

        } else {
            YLKLog.info3("LivePlayer", "innerChooseStreamInfo noVideo, choose first of streamInfoList");
            // Audio-only sources have no gears, so the first stream in the list is used.
            si = CommonUtils.getFirst(liveInfo.streamInfoList);
        }
        return si;
    }

    /**
     * Central switch used by start, enable changes and updates. started is set and pending config
     * dropped before any check, so started stays true even when this returns 1 for an empty source
     * set or no usable stream. The steps run in this order: source, stream, optional Stopped,
     * subscribe, optional live-info notice with Connecting, and a stream-line refresh.
     */
    private int innerSwitchQuality(int wantedQuality, int lineNum, int newVideoSource, boolean needStartCallback, boolean needStopPlayCallback) {
        this.started = true;
        this.resetConfigBuilder();
        YLKLog.info3("LivePlayer", "innerSwitchQuality" + " quality = [" + wantedQuality + "], lineNum = [" + lineNum + "],"
                + " videoSource = [" + newVideoSource + "], needStartCallback = [" + needStartCallback + "]" + ", needStopCallback = [" + needStopPlayCallback + "]");

        if (CommonUtils.isEmpty(liveInfoSet)) {
            YLKLog.error3("LivePlayer", "innerSwitchQuality sourceLiveInfoSet empty");
            return 1;
        }

        //select video media source
        innerChooseVideoSource(newVideoSource);

        //select quality stream
        StreamInfo si = innerChooseStreamInfo(wantedQuality, lineNum);

        if (si == null) {
            YLKLog.error3("LivePlayer", "innerSwitchQuality si is nil");
            return 1;
        }
        YLKLog.info3("LivePlayer", " innerSwitchQuality wanner to play stream:" + si);

        //change state
        if (needStopPlayCallback) {
            // Stopped is set before resubscribing, so listeners hear of the removal ahead of the
            // new subscription.
            changeState(PlayState.Stopped);
        }
        subscribeStream(si);

        // Connecting is set after subscribeStream has stored the new currentStreamInfo, which the
        // observer passes to onStreamAdded.
        if (needStartCallback) {
            notifyLiveInfoChanged(getLiveInfo());
            changeState(PlayState.Connecting);
        }
        this.mediaController.refreshStreamLine();
        return 0;
    }

    /**
     * Returns a new StreamInfo that holds the same video and audio objects. When nothing has been
     * subscribed, both sides are null and the type is -1.
     */
    public StreamInfo getCurrentStreamInfo() {
        VideoInfo curVideo = currentStreamInfo != null ? currentStreamInfo.video : null;
        AudioInfo curAudio = currentStreamInfo != null ? currentStreamInfo.audio : null;
        int type = currentStreamInfo != null ? currentStreamInfo.type : -1;
        return new StreamInfo(curVideo, curAudio, type);
    }

    @Override
    public Bitmap getVideoSnapshot() {
        return viewHolder.snapshot();
    }

    /**
     * Returns 1 without any change when the flag already has this value, when not started, or when
     * YLKLive has no channel. Otherwise it applies pending config and switches again: enabling on
     * a source with video fires Connecting, and disabling fires Stopped first.
     */
    @Override
    public int setVideoEnabled(boolean enabled) {
        YLKLog.info3("LivePlayer", " setVideoEnabled" + (":" + enabled + " ,hash:" + hashCode()));
        if (videoEnabled.equals(enabled)) {
            return 1;
        } else if (!started) {
            YLKLog.error3("LivePlayer", "setVideoEnabled failed: isStarted=" + started);
            return 1;
        } else if (YLKLive.getInstance().getChannel() == null) {
            YLKLog.error3("LivePlayer", "setVideoEnabled failed: not in channel");
            return 1;
        }
        videoEnabled = enabled;

        updateAndCheckPlayConfig();
        return innerSwitchQuality(gearConfig.getQuality().gear, gearConfig.getLineNum(), gearConfig.getVideoSource(), (hasVideo() && enabled), (hasVideo() && !enabled));
    }

    public MediaViewProxy getViewHolder() {
        return viewHolder;
    }

    @Override
    public void release2() {
        YLKLog.info3("LivePlayer", "LivePlayer release hash: " + hashCode());
        startPending = false;
        SubscribHandler.instance.unRegisterStream(this.currentStreamInfo).execute();
        if (viewHolder.isMediaReady()) {
            viewHolder.setStObject(null);
        }
        mediaSdk.removeHandler(handler);
        release();
    }

    @Override
    public boolean hasVideo() {
        return liveInfo.hasVideo();
    }

    /**
     * Linear scan that returns null when no entry matches. If two entries share a source number,
     * the set's iteration order decides which one is returned.
     */
    protected LiveInfo findLiveInfoBySource(Set<LiveInfo> livInfos, int source) {
        for (LiveInfo liInfo : livInfos) {
            if (liInfo.source == source) {
                return liInfo;
            }
        }
        return null;
    }

    protected void initPlayStateListener() {
        // The observer reads needCallback when it is delivered. It maps Connecting, Playing and
        // Stopped to onStreamAdded, onStreamUpdated and onStreamRemoved, each given
        // currentStreamInfo as it is at that moment.
        this.playStateHolder = new ObservableValue<>(PlayState.Stopped);
        this.playStateHolder.observeOnMain(this, false, new ObservableValue.Observer2<PlayState>() {
            @Override
            public void onChangedInitial(boolean initial, final PlayState old, final PlayState got) {
                YLKLog.info3("LivePlayer", "playState change" + " isInitial:" + initial + ", needCallback:" + needCallback + ", from:" + old + ", to:" + got + " ,hash:" + AudienceLivePlayer.this.hashCode());
                // 不需要回调接口
                if (!needCallback.get()) {
                    return;
                } else {
                    switch (got) {
                        case Connecting:
                            forEachListener(new CollectionUtils.ItemAction<StreamCallback>() {
                                @Override
                                public void accept(StreamCallback cb) {
                                    cb.onStreamAdded(AudienceLivePlayer.this, getLiveInfo(), currentStreamInfo);
                                }
                            });
                            break;
                        case Playing:
                            forEachListener(new CollectionUtils.ItemAction<StreamCallback>() {
                                @Override
                                public void accept(StreamCallback cb) {
                                    cb.onStreamUpdated(AudienceLivePlayer.this, getLiveInfo(), currentStreamInfo);
                                }
                            });
                            break;
                        case Stopped:
                            forEachListener(new CollectionUtils.ItemAction<StreamCallback>() {
                                @Override
                                public void accept(StreamCallback cb) {
                                    cb.onStreamRemoved(AudienceLivePlayer.this, getLiveInfo(), currentStreamInfo);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    protected void initMediaController() {
        this.mediaController = new StreamLineHandler(this);
    }

    /**
     * The listener turns code-rate list, code-rate change and encode-size change reports for the
     * given info into VideoEvents for every QoS handler. Each call replaces the previous monitor.
     */
    protected void initStreamMonitor(final LiveInfo liveInfo) {
        this.streamMonitor = new StreamInfoChangeHandler(liveInfo, new StreamInfoChangeHandler.StreamInfoChangeListener() {
            @Override
            public void onVideoCodeRateList(final LiveInfo liveInfo, final Map<VideoGearInfo, Integer> map) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, liveInfo, new VideoEvents.CodeRateList(liveInfo.uid, map));
                    }
                });
            }

            @Override
            public void onVideoCodeRateChanged(final LiveInfo liveInfo, final VideoGearInfo videoGearInfo, final Integer codeRate) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, liveInfo, new VideoEvents.CodeRateChange(liveInfo.uid, codeRate, videoGearInfo));
                    }
                });
            }

            @Override
            public void onVideoEncodeSizeChanged(final LiveInfo liveInfo, final int width, final int height, final int encodeType) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, liveInfo, new VideoEvents.EncodeSizeChange(width, height, encodeType));
                    }
                });
            }
        });
    }

    /**
     * Rebuilt on each live info change so the monitor reads the new streams, then it pushes the
     * full code-rate list at once.
     */
    protected void refreshStreamMonitor(LiveInfo liveInfo) {
        initStreamMonitor(liveInfo);
        this.streamMonitor.sendVideoCodeRateList();
    }

    /**
     * Maps the option to the pair of flags it would set and compares them with the current flags.
     * For example, Audio while both sides are enabled gives false.
     */
    protected boolean isPlayOptionMatch(PlayOption playOption) {
        boolean newAudioEnable = false;
        boolean newVideoEnable = false;
        switch (playOption) {
            case ALL:
                newAudioEnable = true;
                newVideoEnable = true;
                break;
            case Audio:
                newAudioEnable = true;
                newVideoEnable = false;
                break;
            case Video:
                newAudioEnable = false;
                newVideoEnable = true;
                break;
        }
        return (audioEnabled.equals(newAudioEnable) && videoEnabled.equals(newVideoEnable));
    }

    /**
     * 根据builder的各个参数与curSet进行比对，产生三个变量及对curSet的更新
     */
    protected boolean updateAndCheckPlayConfig() {
        boolean hasChangedLine = false;
        if (configBuilder.getLineNum() != -1 && (!CommonUtils.isEqual(configBuilder.getLineNum(), gearConfig.getLineNum()))) {
            gearConfig.setLineNum(configBuilder.getLineNum());
            hasChangedLine = true;
        }
        boolean hasChangedQuality = false;
        // This is a reference comparison, so only the defaultGear object itself counts as unset.
        if (configBuilder.getQuality() != PlayerConfig.defaultGear && (!CommonUtils.isEqual(configBuilder.getQuality(), gearConfig.getQuality()))) {
            gearConfig.setQuality(configBuilder.getQuality());
            hasChangedQuality = true;
        }
        boolean hasChangedSource = false;
        if (configBuilder.getVideoSource() != -1 && (!CommonUtils.isEqual(configBuilder.getVideoSource(), gearConfig.getVideoSource()))) {
            gearConfig.setVideoSource(configBuilder.getVideoSource());
            hasChangedSource = true;
        }
        YLKLog.info3("LivePlayer", "updateAndCheckPlayConfig op1 = " + hasChangedLine + " , op2 = " + hasChangedQuality + " , op3 = " + hasChangedSource + " ;hash = " + hashCode());
        return !hasChangedLine && !hasChangedQuality && !hasChangedSource;
    }

    /**
     * Works on the copy from getCurrentStreamInfo. It only sends the monitor's code-rate and
     * encode-size events for the subscribed video and subscribes nothing.
     */
    protected void resubscribeCurrentStream() {
        StreamInfo currentStreamInfo = getCurrentStreamInfo();
        if (currentStreamInfo != null && currentStreamInfo.video != null) {
            this.streamMonitor.sendVideoCodeRateChange(currentStreamInfo.video.streamName);
            this.streamMonitor.sendVideoEncodeSizeChange(currentStreamInfo.video.streamName);
        }
    }

    @Override
    public boolean isReady() {
        return started;
    }

    @Override
    protected void setup() {

        // Each handler pairs an Acceptor test with a handle. Most tests keep only events of the
        // expected type that belong to this player, matched either by stream name in liveInfo's
        // streams or by stream id through viewHolder.
        registerHandler(501, new FilteredDispatcher(new Acceptor() {

            @Override
            public boolean test(Object event) {
                YLKLog.info3("LivePlayer", "onLiveSubscibeStatus preCheck: " + event);
                if (event instanceof MediaTypes.SubscribeStatusInfo) {
                    MediaTypes.SubscribeStatusInfo subscribeStatusInfo = (MediaTypes.SubscribeStatusInfo) event;
                    return hasStreamName(subscribeStatusInfo.streamName);
                } else {
                    return false;
                }
            }

            @Override
            public void handle(Object event) {
                // The subscribe status is only logged.
                MediaTypes.SubscribeStatusInfo ssi = (MediaTypes.SubscribeStatusInfo) event;
                YLKLog.info3("LivePlayer", "onLiveSubscibeStatus" + ": " + ssi.streamName + " status: " + describeResult(ssi.status) + ", this:" + AudienceLivePlayer.this.hashCode());
            }

        }));

        registerHandler(503, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object event) {
                YLKLog.info3("LivePlayer", "onLiveVideoStreamStatus preCheck: " + event);
                if (event instanceof MediaTypes.VideoStreamStatusInfo) {
                    MediaTypes.VideoStreamStatusInfo vssi = (MediaTypes.VideoStreamStatusInfo) event;
                    return hasStreamName(vssi.streamName);
                } else {
                    return false;
                }
            }

            @Override
            public void handle(Object event) {
                final MediaTypes.VideoStreamStatusInfo vssi = (MediaTypes.VideoStreamStatusInfo) event;
                // describeEvent turns the numeric status into the names matched below; any other
                // name is ignored.
                String desc = describeEvent(vssi.status);
                YLKLog.info2("LivePlayer", "onLiveVideoStreamStatus-vss==, status: %d, streamName: %s, this: %s", vssi.status, vssi.streamName, AudienceLivePlayer.this.hashCode());
                switch (desc) {
                    case "Arrive": {
                        // On arrival this enables fast access and resends monitor events. If the
                        // view is bound to a different stream, it is detached first, then the
                        // value for this stream id is updated.
                        SubscribHandler.instance.setEnableFastAccess(true);
                        streamMonitor.sendVideoCodeRateChange(vssi.streamName);
                        streamMonitor.sendVideoEncodeSizeChange(vssi.streamName);
                        if (!viewHolder.isCurrentStream(vssi.streamId)) {
                            viewHolder.setStObject(null);
                        }
                        viewHolder.updateStValue(vssi.streamId, -1);
                    }
                    break;

                    case "Start": {
                        // A started stream moves the state to Playing, which the observer reports
                        // through onStreamUpdated.
                        changeState(PlayState.Playing);
                    }
                    break;
                    case "Stop": {
                        // Stop only resets the view's value for that stream; the play state stays
                        // as it is.
                        viewHolder.resetStValue(vssi.streamId);
                    }
                    break;
                    default:
                        break;
                }
            }
        }));

        registerHandler(109, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object event) {
                if (!((event instanceof MediaTypes.NoVideoInfo))) {
                    return false;
                }
                final MediaTypes.NoVideoInfo noVideo = (MediaTypes.NoVideoInfo) event;
                // Only events for the stream that the view is currently bound to are forwarded.
                return noVideo != null && isStreamReady(noVideo.streamId);
            }

            @Override
            public void handle(final Object event) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, getLiveInfo(), (MediaTypes.NoVideoInfo) event);
                    }
                });
            }
        }));

        registerHandler(108, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object event) {
                if (!((event instanceof MediaTypes.FpsInfo))) {
                    return false;
                }
                MediaTypes.FpsInfo fpsInfo = (MediaTypes.FpsInfo) event;
                return fpsInfo != null && isStreamReady(fpsInfo.streamId);
            }

            @Override
            public void handle(final Object event) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, getLiveInfo(), (MediaTypes.FpsInfo) event);
                    }
                });
            }
        }));

        registerHandler(111, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object event) {
                if (!((event instanceof MediaTypes.VideoFrameLossInfo))) {
                    return false;
                }
                MediaTypes.VideoFrameLossInfo videoFrameLossInfo = (MediaTypes.VideoFrameLossInfo) event;
                return videoFrameLossInfo != null && isStreamReady(videoFrameLossInfo.streamId);
            }

            @Override
            public void handle(final Object event) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, getLiveInfo(), (MediaTypes.VideoFrameLossInfo) event);
                    }
                });
            }
        }));

        registerHandler(138, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object event) {
                if (!((event instanceof MediaTypes.HardwareDecodeErrorInfo))) {
                    return false;
                }
                MediaTypes.HardwareDecodeErrorInfo hardErrorInfo = (MediaTypes.HardwareDecodeErrorInfo) event;
                YLKLog.info3("LivePlayer", "onHardwareDecodeErrorInfo  = [" + event + "]");
                return hardErrorInfo != null && isStreamReady(hardErrorInfo.streamId);
            }

            @Override
            public void handle(final Object event) {
                // On a hardware decode error, two integer settings are written to the SDK as
                // separate single-entry maps, each set to 0.
                mediaSdk.setIntMap(0, new HashMap<Integer, Integer>() {{
                    this.put(316, 0);
                }});
                mediaSdk.setIntMap(0, new HashMap<Integer, Integer>() {{
                    this.put(302, 0);
                }});
            }
        }));

        registerHandler(126, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object e) {
                if (!(e instanceof MediaTypes.FirstFrameRenderNotify)) {
                    return false;
                }
                MediaTypes.FirstFrameRenderNotify fpsInfo = (MediaTypes.FirstFrameRenderNotify) e;
                return fpsInfo != null && isStreamReady(fpsInfo.streamId);
            }

            @Override
            public void handle(final Object e) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, getLiveInfo(), (MediaTypes.FirstFrameRenderNotify) e);
                    }
                });
            }
        }));

        registerHandler(136, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object e) {
                if (!(e instanceof MediaTypes.FirstFrameSeeInfo)) {
                    return false;
                }
                MediaTypes.FirstFrameSeeInfo fpsInfo = (MediaTypes.FirstFrameSeeInfo) e;
                return fpsInfo != null && isStreamReady(fpsInfo.streamId);
            }

            @Override
            public void handle(final Object e) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, getLiveInfo(), (MediaTypes.FirstFrameSeeInfo) e);
                    }
                });
            }
        }));


        registerHandler(123, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                if (!(o instanceof MediaTypes.VideoViewerStatInfo)) {
                    return false;
                }
                // Viewer statistics are not filtered by stream; any instance of the type is passed
                // on.
                return o != null;
            }

            @Override
            public void handle(final Object payload) {
                forEachEventHandler(new CollectionUtils.ItemAction<ExtraCallback>() {
                    @Override
                    public void accept(ExtraCallback cb) {
                        cb.onExtra(AudienceLivePlayer.this, (MediaTypes.VideoViewerStatInfo)payload);
                    }
                });
            }
        }));

        registerHandler(118, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                if (!(o instanceof MediaTypes.VideoDecoderInfo)) {
                    return false;
                }
                MediaTypes.VideoDecoderInfo decodeInfo = (MediaTypes.VideoDecoderInfo) o;
                // Filtered by the view's current stream id, not by stream name.
                boolean willProcessDecodeInfo = decodeInfo != null && viewHolder.isCurrentStream(decodeInfo.streamId);
                YLKLog.info2("LivePlayer", "onVideoDecoderInfo, willProcessDecodeInfo: %b, decodeInfo: %s", willProcessDecodeInfo, decodeInfo);
                return willProcessDecodeInfo;
            }

            @Override
            public void handle(final Object o) {
                final MediaTypes.VideoDecoderInfo decodeInfo = (MediaTypes.VideoDecoderInfo) o;

                // When the existing view type does not suit the decoder type, the StObject is
                // cleared first so the view can be recreated. It is then bound again with the
                // stream id and decoder type.
                if (shouldReCreateVideoView(viewHolder.getVideoLayout(), decodeInfo.type)) {
                    YLKLog.info3("LivePlayer", "onVideoDecoderInfo willReCreateVideoView");
                    viewHolder.setStObject(null);
                }

                viewHolder.setStObject(new StObject(decodeInfo.streamId, decodeInfo.type));
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, getLiveInfo(), decodeInfo);
                    }
                });
            }
        }));

        registerHandler(504, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object payload) {
                if (!((payload instanceof MediaTypes.LiveStreamLineInfo))) {
                    return false;
                }
                // Line info is not filtered by stream either; any instance of the type passes.
                return payload != null;
            }

            @Override
            public void handle(final Object payload) {
                final MediaTypes.LiveStreamLineInfo liveLineInfo = (MediaTypes.LiveStreamLineInfo) payload;
                YLKLog.info3("LivePlayer", "onLiveStreamLineInfo" + " lineInfo = [" + payload + "]");
                // Handed to StreamLineHandler without further checks.
                mediaController.onLiveStreamLineInfo2(liveLineInfo);
            }
        }));

        registerHandler(125, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                if (!((o instanceof MediaTypes.VideoSizeInfo))) {
                    return false;
                }
                MediaTypes.VideoSizeInfo vsi = (MediaTypes.VideoSizeInfo) o;
                return viewHolder.isCurrentStream(vsi.streamId);
            }

            @Override
            public void handle(final Object payload) {
                YLKLog.info3("LivePlayer", "onDecodingVideoSizeChanged: " + payload);
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        cb.onEvent(AudienceLivePlayer.this, getLiveInfo(), (MediaTypes.VideoSizeInfo) payload);
                    }
                });
            }
        }));

        registerHandler(134, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                if (!((o instanceof MediaTypes.VideoPlayDelayInfo))) {
                    return false;
                }
                MediaTypes.VideoPlayDelayInfo vpdi = (MediaTypes.VideoPlayDelayInfo) o;
                return viewHolder.isCurrentStream(vpdi.streamId);
            }

            @Override
            public void handle(final Object payload) {
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback cb) {
                        MediaTypes.VideoPlayDelayInfo vpdi = (MediaTypes.VideoPlayDelayInfo) payload;
                        // Play delay is reported only for sources that are not mixed, keyed by the
                        // source uid.
                        if (!getLiveInfo().isMix)
                            cb.onProgress(getLiveInfo().uid, vpdi.playDelay);
                    }
                });
            }
        }));

        registerHandler(505, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                if (!((o instanceof MediaTypes.LiveStreamSeiData))) {
                    return false;
                }
                MediaTypes.LiveStreamSeiData seiData = (MediaTypes.LiveStreamSeiData) o;
                return seiData != null && isStreamReady(seiData.streamId);
            }

            @Override
            public void handle(final Object payload) {
                forEachEventHandler(new CollectionUtils.ItemAction<ExtraCallback>() {
                    @Override
                    public void accept(ExtraCallback cb) {
                        cb.onExtra(AudienceLivePlayer.this, getLiveInfo(), (MediaTypes.LiveStreamSeiData) payload);
                    }
                });

            }
        }));
    }

    /**
     * Sends the info and whether it has video to every QoS handler. It is used for updates of the
     * playing source and just before Connecting.
     */
    protected void notifyLiveInfoChanged(final LiveInfo newInfo) {
        forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
            @Override
            public void accept(PlayerCallback cb) {
                cb.onFlagChanged(AudienceLivePlayer.this, newInfo, newInfo.hasVideo());
            }
        });
    }

    /**
     * Ready here means the view is bound to that stream id.
     */
    protected boolean isStreamReady(long streamId) {
        return viewHolder.isCurrentStream(streamId);
    }

    /**
     * Masks the stream by the enable flags, then in one SubscribHandler chain drops the old
     * subscription and registers the masked one. currentStreamInfo keeps the masked stream, so
     * with video disabled its video is null. A null argument changes nothing.
     */
    protected void subscribeStream(StreamInfo streamInfo) {
        if (streamInfo != null) {
            AudioInfo au = audioEnabled ? streamInfo.audio : null;
            VideoInfo videoInfo = videoEnabled ? streamInfo.video : null;
            StreamInfo newSi = new StreamInfo(videoInfo, au, streamInfo.type);
            SubscribHandler.instance.unRegisterStream(currentStreamInfo).registerStream(newSi).execute();
            this.currentStreamInfo = newSi;
            YLKLog.info3("LivePlayer", "LivePlayer subscribe, enableAudio:" + audioEnabled + ",enableVideo:" + videoEnabled);
        } else {
            YLKLog.error3("LivePlayer", "LivePlayer subscribe streamInfo = null");
        }
    }

    ///////////////////// tools /////////////////////////////

    protected boolean hasStreamName(String streamName) {
        // True when any stream of the playing source has a video or audio part with this name. An
        // empty list gives false.
        if (CommonUtils.isEmpty(liveInfo.streamInfoList)) {
            return false;
        } else {
            for (StreamInfo si : liveInfo.streamInfoList) {
                if (si.video != null && streamName.equals(si.video.streamName)) {
                    return true;
                } else if (si.audio != null && streamName.equals(si.audio.streamName)) {
                    return true;
                }
            }
            return false;
        }
    }

    protected void changeState(PlayState newState) {
        YLKLog.debug3("LivePlayer", "changeState " + playStateHolder + " state = [" + newState + "]");
        this.playStateHolder.setValue(newState);
    }

    /**
     * A missing layout or view always needs creating. Decoder type 1, logged as the hardware
     * decoder, needs an SFHardView or TXHardView, while type 0, logged as the software decoder,
     * needs any other view type. Any other decoder type keeps the existing view.
     */
    protected boolean shouldReCreateVideoView(YVideoViewLayout yVideoViewLayout, int decoderType) {
        YLKLog.info3("LivePlayer", "shouldReCreateVideoView: YVideoViewLayout" + yVideoViewLayout + ",decoderType:" + decoderType);
        if (yVideoViewLayout == null || yVideoViewLayout.getExistingView() == null) {
            return true;
        }

        if (decoderType == 1 && (yVideoViewLayout.getExistingView().getViewType() != YSpVideoView.ViewType.SFHardView && yVideoViewLayout.getExistingView().getViewType() != YSpVideoView.ViewType.TXHardView)) {
            YLKLog.info3("LivePlayer", "shouldReCreateVideoView: ANDROID_HARD_DECODER1");
            return true;
        } else if (decoderType == 0 && (yVideoViewLayout.getExistingView().getViewType() == YSpVideoView.ViewType.SFHardView || yVideoViewLayout.getExistingView().getViewType() == YSpVideoView.ViewType.TXHardView)) {
            YLKLog.info3("LivePlayer", "shouldReCreateVideoView: SOFT_DEOCDER");
            return true;
        } else {
            YLKLog.info3("LivePlayer", "shouldReCreateVideoView do not need ReCreate:" + yVideoViewLayout.getExistingView().getViewType());
            return false;
        }
    }

    /**
     * Acts only for a source with video, so audio-only sources get no callbacks here. It replays
     * Connecting, then Playing if asked, and resends encode size, code rate and the code-rate list
     * for the stream matching the current gear.
     */
    protected void alreadyStartHandle(boolean needStartCallback, boolean needPlayCallback) {
        if (liveInfo.hasVideo()) {
            //直播 提供返回选中的直播清晰度
            YLKLog.info3("LivePlayer", "alreadyStartHandle invoke curSetQuality:" + gearConfig.getQuality());
            final List<VideoGearInfo> qualities = getVideoGears();
            if (CommonUtils.isEmpty(qualities)) {
                YLKLog.error3("LivePlayer", "alreadyStartHandle innerSwitchQuality qualities null");
                return;
            }
            YLKLog.info3("LivePlayer", "alreadyStartHandle invoke needStartCallback:" + needStartCallback + ",needPlayCallback:" + needPlayCallback);
            if (needStartCallback) {
                notifyLiveInfoChanged(getLiveInfo());
                changeState(PlayState.Connecting);
                if (needPlayCallback) {
                    changeState(PlayState.Playing);
                }
            }

            // 找到最优的清晰度
            VideoGearInfo bestMatchVideoQuality = findBestMatch(qualities, gearConfig.getQuality().gear);

            // 找到清晰度对应的流
            StreamInfo si = liveInfo.streamsForCurrentProperties().get(bestMatchVideoQuality);
            // Nothing is resent when the current gear maps to no stream or to a stream without
            // video.
            if (si != null && si.video != null) {
                streamMonitor.sendVideoEncodeSizeChange(si.video.streamName);
                streamMonitor.sendVideoCodeRateChange(si.video.streamName);
                streamMonitor.sendVideoCodeRateList();
            }
        }

    }

    protected boolean hasCurrentVideoStream() {
        return currentStreamInfo != null && (currentStreamInfo.video != null);
    }

    /**
     * junit Assert throws when the new info's multi-source flag differs from the current one.
     * After the assignment the stream monitor is rebuilt on the new info.
     */
    protected void changeCurrentLiveInfo(LiveInfo newLiveInfo) {
        if (liveInfo != null)
            Assert.assertTrue("should not update different multisource attribute!!", liveInfo.isMultiSource() == newLiveInfo.isMultiSource());
        YLKLog.info3("LivePlayer", "changedCurrentLiveInfo newInfo = [" + newLiveInfo + "]");
        this.liveInfo = newLiveInfo;
        refreshStreamMonitor(liveInfo);
    }

    /**
     * Drops any pending request by replacing the builder; updateAndCheckPlayConfig compares
     * against this new instance.
     */
    protected void resetConfigBuilder() {
        configBuilder = new PlayerConfig.Builder();
    }
}
