/*
 * A singleton that turns stream-monitor updates and media-engine messages into callbacks for
 * registered LiveEventListener handlers on the audience side. On join it records the channel and
 * uid, may announce a provisional live info parsed from the session id, and then starts a
 * StreamsMonitor. The monitor's listener copies each update, chooses the viewer set or the
 * transcode-filtered anchor set by the mixture flag, and diffs the choice against cached sets to
 * emit removed, added, changed and cleared events. Teardown work is registered on a
 * CleanupManager, which onJoined and onLeave flush. Role changes swap the SubscribHandler
 * transmitter, and a fixed list of message codes is relayed to handlers on the main thread.
 */
package com.yy.yylivekit.audience;

import android.os.Build;
import android.os.Message;

import androidx.annotation.Nullable;

import com.duowan.mobile.mediaproxy.YVideoViewLayout;
import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.videoplayer.vr.VRMotionWithTouchWrapper;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.VideoLibInfoProvider;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.audience.preload.AvpInfoCache;
import com.yy.yylivekit.audience.monitor.StreamsMonitor;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.ClientRole;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.LiveListener;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.model.TransConfig;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.thread.MainThreadDispatcher;
import com.yy.yylivekit.utils.CleanupManager;
import com.yy.yylivekit.utils.ContextUtils;
import com.yy.yylivekit.utils.MatchResult;
import com.yy.yylivekit.utils.SetDiffResult;
import com.bratevik.utils.CommonUtils;

import junit.framework.Assert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 观众Mgr
 */
public class AudienceManager implements LiveListener {

    /**
     * Media engine taken from the manager singleton. In this class it is only used to push the
     * low-latency flag through setIntMap.
     */
    private final MediaVideoSdk mediaEngine = MediaVideoManager.getInstance().getMediaVideoSdk();

    /**
     * Channel from the latest onJoined, set to null by onLeave. The StreamsMonitor is built with
     * it, and onOpenSuccess reads its isLive flag.
     */
    private ChannelInfo channel;

    /**
     * Runnables are registered here under tags with addCleanup. onJoined and onLeave call flush2
     * on it, and the first stream update calls ignore with the fast-join tag.
     */
    private final CleanupManager logger = new CleanupManager(getClass().getSimpleName());
    /**
     * Guards liveInfoCache and cachedGroupInfos while a non-first update diffs them and while the
     * teardown runnable empties them.
     */
    private final Object stateLock = new Object();

    /**
     * 回调函数集合
     */
    private final List<LiveEventListener> eventHandlers = new ArrayList<>();

    /**
     * Null when no monitor is held. startStreamsMonitor asserts it is null before creating one,
     * and the teardown runnable closes it and sets it back to null.
     */
    private StreamsMonitor streamsMonitor;
    /**
     * Uid read from YLKLive at join and passed to the monitor; reset to 0 on leave.
     */
    private long currentSid;

    /**
     * Live infos last reported to handlers. The first update replaces it wholesale, then
     * diffLiveInfoSets clears and refills it in place.
     */
    private Set<LiveInfo> liveInfoCache;
    /**
     * Copies of the raw anchor, viewer and group sets from the latest update. updateByMixture
     * replays them when the mixture flag is applied, and clearStreamCaches sets all three to null.
     */
    private Set<LiveInfo> anchorLiveInfos;
    private Set<LiveInfo> viewerLiveInfos;
    private Set<GroupInfo> groupInfos;
    /**
     * Groups last reported to handlers after filterGroups; diffGroupInfoSets updates it in place.
     */
    private Set<GroupInfo> cachedGroupInfos;

    /**
     * Latest counts from onPolicyUpdated, keyed by a Long and then a Short. Each handler receives
     * its own copy in onStreamStatsUpdate.
     */
    private Map<Long, Map<Short, Long>> audienceCounts;
    /**
     * TransConfig set last announced through onUsersUpdated. It is replaced only when a partition
     * against the incoming set finds additions or removals.
     */
    private Set<TransConfig> playerInfos;

    /**
     * True selects the viewer set and hides groups of type 3. False selects the anchor set after
     * filterTranscode and keeps every group.
     */
    private boolean cacheNeedMixture = true;

    /**
     * Provisional live info built from the session id before the monitor's data arrives.
     * onOpenSuccess diffs it into liveInfoCache and then empties it.
     */
    private Set<LiveInfo> fastLiveInfos;
    /**
     * Written only by setNeedMixture; the constructor passes its initial false back in.
     */
    private boolean needTranscode = false;

    /**
     * Set when an open fails with SvcUnReady while live is not idle and a monitor is held;
     * onSvcStateReady then reopens that monitor. It is volatile because the open callback writes
     * it and the role listener reads it.
     */
    private volatile boolean needRetryRequest = false;
    private VRMotionWithTouchWrapper vrMotionWrapper;

    /**
     * Holder idiom: the instance, and all the engine setup in its constructor, is created on the
     * first call only.
     */
    public static AudienceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    interface Marker {
    }

    private static class InstanceHolder {
        private static final AudienceManager INSTANCE = new AudienceManager();
    }

    /**
     * Appends the handler under the list's own monitor, the same lock notifyHandlers holds while
     * it iterates. Duplicates are kept, so a handler added twice is called twice for each event.
     * Always returns 0.
     */
    public int addEventHandler(LiveEventListener handler) {
        YLKLog.info3("Audience", "addEventHandler handler:" + handler);
        synchronized (eventHandlers) {
            eventHandlers.add(handler);
        }
        return 0;
    }

    /**
     * Tag under which the fast-join removal runnable is registered and later passed to
     * logger.ignore.
     */
    private final static String cleanFastJoinTag = "clean fastJoin";

    /**
     * Returns the cached set itself, not a copy. diffLiveInfoSets and the teardown runnable change
     * it in place.
     */
    public Set<LiveInfo> getLiveInfoCache() {
        return liveInfoCache;
    }

    /**
     * 是否混流
     */
    public int setNeedMixture(final boolean needMixture, boolean needTranscode) {

        YLKLog.info3("Audience", "setNeedMixture needMixture:" + needMixture + ",needTranscode:" + needTranscode);
        this.needTranscode = needTranscode;

        // immediately is true, so the result is updateByMixture's: 1 when nothing is cached or
        // there is no monitor listener, 0 after a replay.
        return applyMixtureSetting(needMixture, true);
    }

    /**
     * Stores needMixture when it differs from the cached flag or when immediately is set. With
     * immediately false, a change returns 0 without a replay and no change returns 1. With
     * immediately true, the flag is stored and updateByMixture gives the result.
     */
    private int applyMixtureSetting(final boolean needMixture, boolean immediately) {
        YLKLog.info3("Audience", "innerSetNeedMixture cacheNeedMixture:" + cacheNeedMixture + ",needMixture:" + needMixture + ",updateImmediate" + immediately);

        // XOR is true only when the flags differ, e.g. cached true and requested false;
        // immediately forces the branch even with equal flags.
        if (cacheNeedMixture ^ needMixture || immediately) {
            this.cacheNeedMixture = needMixture;
            if (immediately) {
                return updateByMixture();
            }
        } else {
            // Reached only when nothing changed and no immediate update was asked for.
            return 1;
        }

        return 0;
    }

    public void enableLowLatency(boolean enable) {
        YLKLog.info3("Audience", "enableLowLatency enable:" + enable);
        // The map's key is passed to the engine as given; enable sends 1 and disable sends 0.
        mediaEngine.setIntMap(0, new HashMap<Integer, Integer>() {
            {
                this.put(344, enable ? 1 : 0);
            }
        });
    }

    /**
     * Runs once through the holder. The video library init reads LiveSession's context and app
     * info, so the session must be set up before the first getInstance.
     */
    private AudienceManager() {

        YLKLog.debug3("Audience", "Audience init begin>>>>");

        YLKLog.debug3("Audience", "YYVideoLibMgr init begin");
        // Initialised with the session context, the plugin path, the app name, the OS release, the
        // device model and an empty final argument.
        YYVideoLibMgr.instance().init(
                LiveSession.getInstance().getContext(),
                ContextUtils.getPluginPath(LiveSession.getInstance().getContext()),
                LiveSession.getInstance().getAppInfo().appName,
                Build.VERSION.RELEASE,
                Build.MODEL,
                "");

        YYVideoLibMgr.instance().setVideoInfoListener(new VideoLibInfoProvider());
        YVideoViewLayout.setUseYYVideoLib(true);
        YLKLog.debug3("Audience", "YYVideoLibMgr init finish");

        // Registers this object for YLKLive's join, leave and error callbacks.
        YLKLive.getInstance().addEventHandler(this);

        YLKLive.getInstance().addClientRoleListener(new YLKLive.ClientRoleListener() {
            @Override
            public void onClientRoleChanged(ClientRole clientRole, boolean immediately) {
                YLKLog.info3("Audience", "roleChanged clientRole:" + clientRole + ",updateImmediately:" + immediately);
                // Clears subscribed streams before the transmitter is switched, passing whether
                // the new role is Audience.
                SubscribHandler.instance.cleanStreams(ClientRole.Audience.equals(clientRole));
                switchClientRole(clientRole);
            }

            @Override
            public void onSvcStateReady() {
                YLKLog.info3("Audience", "svcStateReady YLKLive.State:" + YLKLive.getInstance().getState() + ", " +
                        "needRetryRequest:" + AudienceManager.this.needRetryRequest);
                // Retries only while live is not idle and after an open failed with SvcUnReady.
                // The same monitor instance is reopened; openStreamsMonitor just logs a null
                // monitor.
                if (!YLKLive.getInstance().getState().equals(YLKLive.State.Idle)) {
                    if (AudienceManager.this.needRetryRequest) {
                        // The retry opens with needReqAvp false.
                        openStreamsMonitor(AudienceManager.this.streamsMonitor, false);
                    }
                }
            }
        });
        registerMessageHandlers();

        // Anchor starts with mixture off and every other role with it on. Nothing is cached yet,
        // so updateByMixture returns 1 and nothing is replayed.
        setNeedMixture(LiveSession.getInstance().getRole() != ClientRole.Anchor, needTranscode);
        // Sets the initial transmitter for the session's role.
        switchClientRole(LiveSession.getInstance().getRole());

        vrMotionWrapper = new VRMotionWithTouchWrapper(LiveSession.getInstance().getContext());

        YLKLog.debug3("Audience", "Audience init finish!!!!");
    }

    /**
     * Announces a provisional live info before the monitor responds, but only while mixture is on
     * and the session id is non-empty. The id is parsed as JSON; a null parse still clears
     * fastLiveInfos but announces nothing.
     */
    private void fastPlayWithoutJoin(final String sessionId) {

        if (!cacheNeedMixture) {
            YLKLog.info3("Audience", "fastPlayWithoutJoin will return!");
            return;
        }

        if (!CommonUtils.isEmpty(sessionId)) {
            final LiveInfo fastLiveInfo = LiveInfo.generateByJson(sessionId);

            YLKLog.info3("Audience", "fastPlayWithoutJoin fastLiveInfo = [" + fastLiveInfo + "]");

            // Empties the old set in place before the field is pointed at a new one.
            clearFastLiveInfos();

            if (fastLiveInfo != null) {
                // Applies cached AVP info for the current channel before the provisional set is
                // announced.
                AvpInfoCache.getInstance().applyAvpInfo(channel);

                fastLiveInfos = new HashSet<LiveInfo>() {{
                    add(fastLiveInfo);
                }};
                // Registers a removal notice under cleanFastJoinTag. The runnable reads the field
                // when it runs, so it reports whatever fastLiveInfos holds then, which may already
                // be empty.
                logger.addCleanup(cleanFastJoinTag, new Runnable() {
                    @Override
                    public void run() {
                        notifyHandlers(new EventCallback() {
                            @Override
                            public void invoke(LiveEventListener handler) {
                                handler.onLiveInfoRemoved(fastLiveInfos);
                            }
                        });
                    }
                });
                notifyHandlers(new EventCallback() {
                    @Override
                    public void invoke(LiveEventListener handler) {
                        handler.onLiveInfoSet(fastLiveInfos);
                    }
                });
            }
        }
    }

    /**
     * Anchor uses RapidTransfer and first tells handlers that any provisional live infos are
     * removed. Every other role uses CdnTransfer.
     */
    private void switchClientRole(ClientRole clientRole) {

        if (clientRole == ClientRole.Anchor) {
            if (!CommonUtils.isEmpty(fastLiveInfos)) {
                YLKLog.info3("Audience", "switchTransmitters didRemove fastLiveInfoSet!!");
                notifyHandlers(new EventCallback() {
                    @Override
                    public void invoke(LiveEventListener handler) {
                        handler.onLiveInfoRemoved(fastLiveInfos);
                    }
                });
            }
            SubscribHandler.instance.switchTransmitters(new StreamTransfer.RapidTransfer());
        } else {
            SubscribHandler.instance.switchTransmitters(new StreamTransfer.CdnTransfer());
        }
    }

    /**
     * Must be called with no monitor held and a channel set, as the asserts check. It resets the
     * reported caches, registers cleanup of the replay copies, builds a listener that turns
     * updates into diff events, opens the monitor, and registers its teardown.
     */
    private void startStreamsMonitor(boolean needReqAvp) {
        Assert.assertNull(streamsMonitor);
        Assert.assertNotNull(currentSid);
        Assert.assertNotNull(channel);

        // Fresh sets, so the first update and onOpenSuccess never start from a null cache.
        liveInfoCache = new HashSet<>();
        cachedGroupInfos = new HashSet<>();

        clearStreamCaches();
        // Replay copies are also dropped at cleanup, so updateByMixture cannot replay the streams
        // of a previous channel.
        logger.addCleanup("Clean Old StreamInfos & GroupInfos", new Runnable() {
            @Override
            public void run() {
                clearStreamCaches();
            }
        });

        StreamsMonitor.StreamsListener streamsListener = new StreamsMonitor.StreamsListener() {

            // Keeps every group when mixture is off; with mixture on, it drops groups whose type
            // is 3.
            private Set<GroupInfo> filterGroups(Set<GroupInfo> groupInfoSet) {
                final Set<GroupInfo> rv = new HashSet<>();
                for (GroupInfo subscription : groupInfoSet) {
                    if (!cacheNeedMixture || subscription.type != 3) {
                        rv.add(subscription);
                    }
                }
                return rv;
            }

            // Builds new LiveInfo objects with cloned stream lists, so the stored replay sets are
            // not affected when filterTranscode later removes streams from the originals.
            private Set<LiveInfo> copyLiveInfos(Set<LiveInfo> src) {
                Set<LiveInfo> copy = new HashSet<>();
                for (LiveInfo it : src) {
                    LiveInfo n = new LiveInfo(it.uid, it.micNo, it.source, copyStreamInfos(it.streamInfoList), it.isMix);
                    copy.add(n);
                }
                return copy;
            }

            private List<StreamInfo> copyStreamInfos(List<StreamInfo> src) {
                // A StreamInfo whose clone throws is logged and left out, so the copy can be
                // shorter than the source.
                List<StreamInfo> rv = new CopyOnWriteArrayList<>();
                for (StreamInfo info : src) {
                    try {
                        rv.add(info.clone());
                    } catch (Throwable e) {
                        YLKLog.info3("Audience", "copyStreamInfoList failed:" + e);
                    }
                }
                return rv;
            }

            // Groups whose clone throws are logged and skipped.
            private Set<GroupInfo> copyGroupInfos(Set<GroupInfo> src) {
                Set<GroupInfo> copy = new HashSet<>();
                for (GroupInfo it : src) {
                    try {
                        copy.add(it.clone());
                    } catch (Throwable e) {
                        YLKLog.info3("Audience", "copyGroupInfoSet failed: " + e);
                    }
                }
                return copy;
            }

            // Null anchor or viewer sets become empty sets; groupSet is used without a null check.
            // The copies are taken before filterTranscode edits the anchor originals.
            @Override
            public void onStreamsUpdated(boolean isFirst, Set<LiveInfo> anchorSet, Set<LiveInfo> viewerSet, Set<GroupInfo> groupSet) {
                YLKLog.info3("Audience", "onUpdateLiveInfo firstUpdate = [" + isFirst + "], anchorSet = [" + anchorSet + "], viewerSet = [" + viewerSet + "], groupSet = [" + groupSet + "]");

                if (anchorSet == null) {
                    anchorSet = new HashSet<>();
                }
                if (viewerSet == null) {
                    viewerSet = new HashSet<>();
                }

                // Stored before filtering, so a later replay through updateByMixture starts from
                // unmodified data.
                anchorLiveInfos = copyLiveInfos(anchorSet);
                viewerLiveInfos = copyLiveInfos(viewerSet);
                groupInfos = copyGroupInfos(groupSet);

                // Also removes streams from the anchor entries' own lists.
                final Set<LiveInfo> transcodeSets = filterTranscode(anchorSet);
                // 如果主播和观众都空,则groufinfo无视
                if (CommonUtils.isEmpty(transcodeSets) && CommonUtils.isEmpty(viewerSet)) {
                    // When both chosen sets are empty, groups are kept only if at least one is not
                    // type 5. For example, a group set holding only type 5 groups is emptied, both
                    // in the stored copy and in the incoming set.
                    boolean hasGroup = false;
                    for (GroupInfo groupInfo : groupSet) {
                        if (groupInfo.type != 5) {
                            hasGroup = true;
                            break;
                        }
                    }

                    if (!hasGroup) {
                        groupInfos.clear();
                        groupSet.clear();
                    }
                }

                // The first update replaces the caches wholesale and notifies no one;
                // onOpenSuccess reports the stored caches. Later updates diff under stateLock, so
                // handlers receive only the changes.
                if (isFirst) {
                    // Assigns the incoming set itself, not a copy, so later diffs change the set
                    // the monitor passed in.
                    liveInfoCache = cacheNeedMixture ? viewerSet : transcodeSets;
                    cachedGroupInfos = filterGroups(groupSet);
                    logger.ignore(cleanFastJoinTag);
                } else {
                    synchronized (stateLock) {
                        final Set<LiveInfo> liveInfoSet = cacheNeedMixture ? viewerSet : transcodeSets;
                        // Diffs against the current cache and rewrites the cache in place to match
                        // the new set.
                        diffLiveInfoSets(liveInfoCache, liveInfoSet);
                        final Set<GroupInfo> groupInfoSet = filterGroups(groupSet);
                        diffGroupInfoSets(cachedGroupInfos, groupInfoSet);
                    }
                }
            }

            // Removes type 1 streams from each live info's own list, changing the input. It keeps
            // every live info whose list was non-empty before the removal. For example, streams of
            // types 0 and 1 leave only the type 0 stream, and an info holding only type 1 streams
            // is kept with an empty list.
            Set<LiveInfo> filterTranscode(Set<LiveInfo> liveInfos) {
                final Set<LiveInfo> rv = new HashSet<>();
                for (LiveInfo info : liveInfos) {
                    final List<StreamInfo> ignore = new ArrayList<>();
                    for (StreamInfo data : info.streamInfoList) {
                        if (data.type == 1) {
                            ignore.add(data);
                        }
                    }

                    if (!CommonUtils.isEmpty(info.streamInfoList)) {
                        if (CommonUtils.size(ignore) > 0) {
                            YLKLog.info3("Audience", "filterTranscode remove liveInfos = [" + ignore + "]");
                        }
                        info.streamInfoList.removeAll(ignore);
                        rv.add(info);
                    }
                }
                return rv;
            }

            @Override
            public void onPolicyUpdated(final boolean isFirst, final Map<Long, Map<Short, Long>> counts) {
                // Counts are stored on every call. The first report is only stored; onOpenSuccess
                // sends whatever is stored.
                audienceCounts = counts;
                if (isFirst) {
                    return;
                }
                notifyHandlers(new EventCallback() {
                    @Override
                    public void invoke(LiveEventListener handler) {
                        handler.onStreamStatsUpdate(new HashMap<>(counts));
                    }
                });
            }

            @Override
            public void onTagsUpdated(final boolean isFirst, Set<TransConfig> thisPlayerInfos) {
                // Notifies only when the partition finds additions or removals. On a change, the
                // stored reference is replaced by the incoming set and each handler gets a copy.
                SetDiffResult<TransConfig> diff =
                        SetPartitions.partition(AudienceManager.this.playerInfos, thisPlayerInfos);
                if (CommonUtils.isEmpty(diff.removed) && CommonUtils.isEmpty(diff.added))
                    return;
                AudienceManager.this.playerInfos = thisPlayerInfos;
                notifyHandlers(new EventCallback() {
                    @Override
                    public void invoke(LiveEventListener handler) {
                        handler.onUsersUpdated(new HashSet<>(AudienceManager.this.playerInfos));
                    }
                });
            }
        };
        // The field is assigned before open, so onOpenFailure sees a non-null monitor when it
        // decides whether to retry.
        streamsMonitor = new StreamsMonitor(currentSid, channel, streamsListener);

        YLKLog.info3("Audience", "StreamsMonitor open hash:" + hashCode());
        openStreamsMonitor(streamsMonitor, needReqAvp);

        // Teardown: under stateLock it reports every cached live and group info as removed and
        // empties the caches; it then closes the monitor and sets it to null outside the lock.
        // Empty caches produce no removal events.
        logger.addCleanup("teardownStreamsMonitor", new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {

                    if (CommonUtils.isEmpty(liveInfoCache)) {
                        liveInfoCache = new HashSet<>();
                    }
                    // Handlers receive a snapshot because the cache is cleared right after.
                    final Set<LiveInfo> removeLiveInfo = new HashSet<>(liveInfoCache);
                    if (!CommonUtils.isEmpty(removeLiveInfo)) {
                        YLKLog.info3("Audience", "StreamsMonitor close removeLiveInfo:" + hashCode());
                        notifyHandlers(new EventCallback() {
                            @Override
                            public void invoke(LiveEventListener handler) {
                                handler.onLiveInfoRemoved(removeLiveInfo);
                            }
                        });
                        liveInfoCache.clear();
                    }

                    // group
                    if (CommonUtils.isEmpty(cachedGroupInfos)) {
                        cachedGroupInfos = new HashSet<>();
                    }
                    final Set<GroupInfo> removeGroupInfo = new HashSet<>(cachedGroupInfos);
                    if (!CommonUtils.isEmpty(removeGroupInfo)) {
                        YLKLog.info3("Audience", "StreamsMonitor close removeGroupInfo:" + hashCode());
                        notifyHandlers(new EventCallback() {
                            @Override
                            public void invoke(LiveEventListener handler) {
                                handler.onGroupsRemoved(removeGroupInfo);
                            }
                        });
                        cachedGroupInfos.clear();
                    }
                }

                // Checked because the field may already be null when this runs.
                if (streamsMonitor != null) {
                    streamsMonitor.close();
                    streamsMonitor = null;
                }
            }
        });
    }

    /**
     * Package-visible so the service-ready retry can reopen the same monitor; a null monitor is
     * only logged.
     */
    void openStreamsMonitor(StreamsMonitor streamsMonitor, boolean needReqAvp) {
        if (streamsMonitor == null) {
            YLKLog.info3("Audience", "monitorOpen monitor = [" + streamsMonitor + "], needReqAvp = [" + needReqAvp + "]");
            return;
        }

        // On success each handler receives the stored counts and groups, then one of three things.
        // A live channel with provisional data gets a diff from the provisional set to the cache;
        // otherwise a non-empty cache is sent whole; otherwise a cleared event is sent.
        streamsMonitor.open(needReqAvp, new StreamsMonitor.OpenCallback() {
            @Override
            public void onOpenSuccess() {
                YLKLog.info3("YLK", "onStreamsMonitorOpenSuccess");
                // A successful open cancels any pending retry.
                needRetryRequest = false;
                notifyHandlers(new EventCallback() {
                    @Override
                    public void invoke(LiveEventListener handler) {
                        handler.onStreamStatsUpdate(new HashMap<>(audienceCounts));
                        handler.onGroupsAdded(new HashSet<>(cachedGroupInfos));
                        // The diff branch notifies every handler itself and then empties
                        // fastLiveInfos. Handlers visited later in this loop therefore fall
                        // through to the other branches.
                        if (channel != null && channel.isLive && !CommonUtils.isEmpty(fastLiveInfos)) {
                            YLKLog.info3("Audience", "onStreamsMonitorOpenSuccess " +
                                    "didUpdateLiveInfoSet fromSet=" + fastLiveInfos + ", toSet=" + liveInfoCache);
                            diffLiveInfoSets(fastLiveInfos, liveInfoCache);
                            clearFastLiveInfos();
                        } else if (!CommonUtils.isEmpty(liveInfoCache)) {
                            YLKLog.info3("Audience", "onStreamsMonitorOpenSuccess " +
                                    "didAddLiveInfoSet= [" + liveInfoCache + "]");
                            handler.onLiveInfoSet(liveInfoCache);
                        } else {
                            handler.onCleared();
                        }
                    }
                });
            }

            @Override
            public void onOpenFailure(Service.LaunchFailure failure, String error) {
                YLKLog.error3("Audience", "onStreamsMonitorOpenFailed: " + failure + ",state:" + YLKLive.getInstance().getState() + ",streamsMonitor:" + AudienceManager.this.streamsMonitor);
                // Only SvcUnReady failures arm the retry, and only while live is not idle and a
                // monitor is still held; other failures are just logged.
                if (!YLKLive.getInstance().getState().equals(YLKLive.State.Idle)
                        && AudienceManager.this.streamsMonitor != null && (failure.equals(Service.LaunchFailure.SvcUnReady))) {
                    needRetryRequest = true;
                }
            }
        });
    }

    /**
     * Diffs the cached set against the new one and announces removed, added and changed live
     * infos. It then makes the cached set equal to the new one in place and announces cleared if
     * the result is empty. The first argument must be mutable because it is rewritten.
     */
    private void diffLiveInfoSets(Set<LiveInfo> liveInfoSet, final Set<LiveInfo> thisLiveInfoSet) {

        final SetDiffResult<LiveInfo> diff = SetPartitions.partitionBy(liveInfoSet, thisLiveInfoSet, new SetPartitions.PairMatcher() {
            @Override
            public boolean test(Object l, Object r) {
                YLKLog.info2("Audience", "liveInfoSetDiffEval > accept l: %s, accept r: %s", l, r);
                // Two live infos are treated as the same entry when their hash codes are equal.
                return l.hashCode() == r.hashCode();
            }
        });

        YLKLog.info3("Audience",
                "liveInfoSetDiffEval > NEW:" + thisLiveInfoSet + "\n" +
                        "liveInfoSetDiffEval > remove:" + diff.removed + "\n" +
                        "liveInfoSetDiffEval > update:" + diff.updated + "\n" +
                        "liveInfoSetDiffEval > add:" + diff.added + "\n" +
                        "liveInfoSetDiffEval > OLD:" + liveInfoSet + " "
        );

        // Removed entries are reported first, then added, then changed.
        if (CommonUtils.size(diff.removed) > 0) {
            notifyHandlers(new EventCallback() {
                @Override
                public void invoke(LiveEventListener handler) {
                    handler.onLiveInfoRemoved(new HashSet<>(diff.removed));
                }
            });
        }

        if (CommonUtils.size(diff.added) > 0) {
            notifyHandlers(new EventCallback() {
                @Override
                public void invoke(LiveEventListener handler) {
                    handler.onLiveInfoSet(new HashSet<>(diff.added));
                }
            });
        }

        if (CommonUtils.size(diff.updated) > 0) {
            YLKLog.info2("Audience", "UpdateLiveInfoSetDiffEval > OLD: %s, \n NEW: %s",
                    diff.updated, thisLiveInfoSet);

            // A pair counts as changed when the stream counts differ, or when a stream-level
            // partition finds streams added or removed. matched.from and matched.to are then
            // reported as the old and new sides.
            final MatchResult<LiveInfo> matched =
                    SetPartitions.matchPairs(diff.updated, thisLiveInfoSet, new SetPartitions.PairMatcher() {
                        @Override
                        public boolean test(Object l, Object r) {
                            final LiveInfo oldLiveInfo = (LiveInfo) l;
                            final LiveInfo newLiveInfo = (LiveInfo) r;

                            // Check change mix or not
                            if (CommonUtils.size(oldLiveInfo.streamInfoList) != CommonUtils.size(newLiveInfo.streamInfoList)) {
                                return true;
                            }

                            // Check change stream or not
                            final SetDiffResult<StreamInfo> streamInfoDiffResult = SetPartitions.partitionBy(
                                    new HashSet<>(oldLiveInfo.streamInfoList),
                                    new HashSet<>(newLiveInfo.streamInfoList),
                                    new SetPartitions.PairMatcher() {
                                        @Override
                                        public boolean test(Object l, Object r) {
                                            final StreamInfo oldStreamInfo = (StreamInfo) l;
                                            final StreamInfo newStreamInfo = (StreamInfo) r;
                                            // Two streams count as the same only if equals holds
                                            // and video width, height, code rate, mix layout and
                                            // gear, seq and name all match. A null video, layout
                                            // or gear info on either side makes them differ.
                                            boolean rv = true;
                                            YLKLog.info3("Audience", "liveInfoSetDiffEval accept old = [" + l + "], \n new = [" + r + "]");
                                            rv &= oldStreamInfo.equals(newStreamInfo);
                                            rv &= oldStreamInfo.video != null && newStreamInfo.video != null
                                                    && oldStreamInfo.video.width == newStreamInfo.video.width
                                                    && oldStreamInfo.video.height == newStreamInfo.video.height
                                                    && oldStreamInfo.video.codeRate == newStreamInfo.video.codeRate;
                                            rv &= oldStreamInfo.video != null && newStreamInfo.video != null
                                                    && oldStreamInfo.video.mixLayout != null && newStreamInfo.video.mixLayout != null
                                                    && oldStreamInfo.video.mixLayout.equals(newStreamInfo.video.mixLayout);
                                            rv &= oldStreamInfo.video != null && newStreamInfo.video != null
                                                    && oldStreamInfo.video.videoGearInfo != null && newStreamInfo.video.videoGearInfo != null
                                                    && oldStreamInfo.video.videoGearInfo.gear == newStreamInfo.video.videoGearInfo.gear
                                                    && oldStreamInfo.video.videoGearInfo.seq == newStreamInfo.video.videoGearInfo.seq
                                                    && CommonUtils.equal(oldStreamInfo.video.videoGearInfo.name, newStreamInfo.video.videoGearInfo.name);
                                            return rv;
                                        }
                                    }
                            );

                            boolean stream_udpate_event = false;
                            // Any stream removed or added under that comparison marks the pair as
                            // changed.
                            stream_udpate_event = CommonUtils.size(streamInfoDiffResult.removed) > 0 ;
                            stream_udpate_event |= CommonUtils.size(streamInfoDiffResult.added) > 0 ;
                            return stream_udpate_event;
                        }
                    });

            YLKLog.info3("Audience", "liveInfoSetDiffEval Update from:" + matched.from + " ---> to:" + matched.to);
            notifyHandlers(new EventCallback() {
                @Override
                public void invoke(LiveEventListener handler) {
                    // The event is skipped when either side is empty.
                    if (!CommonUtils.isEmpty(matched.from) && !CommonUtils.isEmpty(matched.to)) {
                        handler.onLiveInfoChanged(
                                new HashSet<>(matched.from),
                                new HashSet<>(matched.to));
                    }
                }
            });
        }

        // Rewrites the set in place, so the caller's field keeps the same set object.
        liveInfoSet.clear();
        if (!CommonUtils.isEmpty(thisLiveInfoSet)) {
            liveInfoSet.addAll(thisLiveInfoSet);
        }

        // Cleared fires after any diff that leaves the cache empty, even if it was already empty.
        if (CommonUtils.isEmpty(liveInfoSet)) {
            notifyHandlers(new EventCallback() {
                @Override
                public void invoke(LiveEventListener handler) {
                    handler.onCleared();
                }
            });
        }
    }

    /**
     * Same pattern for groups, using the default partition with no custom matcher. Removed and
     * then added groups are applied to the cache in place before each notice, and no cleared event
     * is sent.
     */
    private void diffGroupInfoSets(Set<GroupInfo> groupInfoSet, final Set<GroupInfo> thisGroupInfoSet) {
        final SetDiffResult<GroupInfo> diff = SetPartitions.partition(groupInfoSet, thisGroupInfoSet);

        if (CommonUtils.size(diff.removed) > 0) {
            groupInfoSet.removeAll(diff.removed);
            YLKLog.info3("Audience", "groupInfoSetDiffEval remove:" + diff.removed);
            notifyHandlers(new EventCallback() {
                @Override
                public void invoke(LiveEventListener handler) {
                    handler.onGroupsRemoved(new HashSet<>(diff.removed));
                }
            });
        }

        if (CommonUtils.size(diff.added) > 0) {
            groupInfoSet.addAll(diff.added);
            YLKLog.info3("Audience", "groupInfoSetDiffEval add:" + diff.added);
            notifyHandlers(new EventCallback() {
                @Override
                public void invoke(LiveEventListener handler) {
                    handler.onGroupsAdded(new HashSet<>(diff.added));
                }
            });
        }
    }

    /**
     * Lets each notification be written once and applied to every handler.
     */
    private interface EventCallback {
        void invoke(LiveEventListener handler);
    }

    /**
     * Calls each handler while holding the list's lock, so addEventHandler on another thread waits
     * until the loop ends.
     */
    private void notifyHandlers(EventCallback callback) {
        synchronized (eventHandlers) {
            for (LiveEventListener handler : eventHandlers) {
                callback.invoke(handler);
            }
        }
    }

    @Override
    public void onJoining(ChannelInfo channelInfo) {
        YLKLog.info3("Audience", "willJoin called with: channel = " + channelInfo);

        // Only clears the audio cache before the join completes.
        SubscribHandler.instance.cleanAudioCache();
    }

    @Override
    public void onJoined(final ChannelInfo thisChannel) {
        // The channel and uid are stored first, and flush2 is called before the null check, so
        // that step runs even for a null channel.
        YLKLog.info3("Audience", "onJoinSuccess channel:" + thisChannel + ",hash:" + hashCode());
        channel = thisChannel;
        currentSid = YLKLive.getInstance().getUid();
        logger.flush2(null);

        if (thisChannel == null) {
            return;
        }

        // For a live channel, a provisional set is announced from the session id and the monitor
        // opens with needReqAvp false; otherwise needReqAvp is true.
        clearFastLiveInfos();
        boolean isLive = false;
        isLive = (channel != null && channel.isLive);
        if (isLive) {
            fastPlayWithoutJoin(YLKLive.getInstance().getSessionId());
        }

        startStreamsMonitor(!isLive);

        // The trigger is stopped by a registered cleanup runnable.
        SubscribHandler.instance.startTrigger();
        logger.addCleanup("stopTrigger", new Runnable() {
            @Override
            public void run() {
                SubscribHandler.instance.stopTrigger();
            }
        });
    }

    public @Nullable
    ChannelInfo getChannel() {
        return channel;
    }

    @Override
    public void onLeave() {
        // Resets session fields, including the shared networkMode and startTime, before clearing
        // subscriptions and flushing the cleanup queue. fastLiveInfos is only logged here, not
        // cleared.
        currentSid = 0;
        channel = null;
        needRetryRequest = false;
        LiveSession.getInstance().networkMode = -1;
        LiveSession.getInstance().startTime = 0;
        YLKLog.info3("Audience", "Audience onLeave hash:" + hashCode());
        SubscribHandler.instance.cleanStreams().cleanGroups().execute();
        logger.flush2(null);
        YLKLog.info3("Audience", "Audience onLeave fastLiveInfoSet:" + fastLiveInfos);
    }

    @Override
    public void onError(int type, String processId) {

    }

    /**
     * Clears in place, so the field keeps the same set object, which the fast-join cleanup
     * runnable reads.
     */
    private void clearFastLiveInfos() {
        YLKLog.info3("Audience", "cleanFastLiveInfo called");
        if (fastLiveInfos != null) {
            fastLiveInfos.clear();
        }
    }

    /**
     * With all three null, updateByMixture returns 1 until a new update arrives.
     */
    private void clearStreamCaches() {
        anchorLiveInfos = null;
        viewerLiveInfos = null;
        groupInfos = null;
    }

    /**
     * Replays the last stored copies through the monitor listener as a non-first update, so the
     * set chosen under the current mixture flag is diffed against what handlers already have.
     * Returns 1 when there is nothing to replay or no monitor listener.
     */
    private int updateByMixture() {
        YLKLog.info3("Audience", "updateByMixture called");
        if (anchorLiveInfos == null && viewerLiveInfos == null && groupInfos == null) {
            YLKLog.info3("Audience", "updateByMixture called, data is null do nothing");
            return 1;
        }

        if (streamsMonitor == null || streamsMonitor.listener == null) {
            return 1;
        }

        streamsMonitor.listener.onStreamsUpdated(false, anchorLiveInfos, viewerLiveInfos, groupInfos);
        return 0;
    }


    /**
     * Relays a fixed list of message codes to handlers on the main thread, casting each payload to
     * the type its handler method takes. Codes not in the list are ignored.
     */
    private void registerMessageHandlers() {
        final List<Integer> codes = new ArrayList<Integer>() {{
            add(201);
            add(130);
            add(136);
            add(222);
            add(504);
            add(502);
            add(205);
            add(225);
            add(116);
            add(101);
        }};

        YLKLive.getInstance().addMessageListener(new YLKLive.MessageListener() {
            @Override
            public void onMessage(final Message message) {
                if (!codes.contains(message.what)) {
                    return;
                }

                // The payload and code are copied into finals before the hop, so the Runnable does
                // not read the Message later.
                final Object payload = message.obj;
                final int what = message.what;

                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (what) {
                            case 101: {
                                YLKLog.info3("Audience", "onVideoLinkInfoNotity called");
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onVideoLinkInfo((MediaTypes.VideoLinkInfo) payload);
                                    }
                                });
                            }
                            break;

                            case 130: {
                                YLKLog.info3("Audience", "onVideoViewerLossNotifyInfo:" + payload);
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onVideoViewLoss((MediaTypes.VideoViewLossNotifyInfo) payload);
                                    }
                                });
                            }
                            break;

                            case 116: {
                                YLKLog.info3("Audience", "onFlvHttpStatusNotify called");
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onFlvHttpStatus((MediaTypes.FlvHttpStatusInfo) payload);
                                    }
                                });
                            }
                            break;

                            case 136: {
                                YLKLog.info3("Audience", "onFirstFrameSeeNotify:" + payload);
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onFirstFrameSee((MediaTypes.FirstFrameSeeInfo) payload);
                                    }
                                });
                            }
                            break;

                            case 201: {
                                YLKLog.info3("Audience", "onAudioLinkInfoNotity:" + payload);
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onMediaLinkInfo((MediaTypes.MediaLinkInfo) payload);
                                    }
                                });
                            }
                            break;

                            case 205: {
                                YLKLog.info3("Audience", "onChannelAudioStateNotify:" + payload);
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onChannelAudioState((MediaTypes.ChannelAudioStateInfo) payload);
                                    }
                                });
                            }
                            break;

                            // Codes 225 and 222 are relayed without logging.
                            case 225: {
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onAudioRenderPts((MediaTypes.AudioRenderPTS) payload);
                                    }
                                });
                            }
                            break;
                            case 222: {
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onAudioRenderVolume((MediaTypes.AudioRenderVolumeInfo) payload);
                                    }
                                });
                            }
                            break;

                            case 502: {
                                YLKLog.info3("Audience", "onLiveAudioStreamStatus:" + payload);
                                notifyHandlers(new EventCallback() {
                                    @Override
                                    public void invoke(LiveEventListener handler) {
                                        handler.onAudioStreamStatus((MediaTypes.AudioStreamStatusInfo) payload);
                                    }
                                });
                            }
                            break;
                            case 504: {
                                YLKLog.info3("Audience", "onLiveStreamLineInfo:" + payload);
                                MediaTypes.LiveStreamLineInfo lineInfo = (MediaTypes.LiveStreamLineInfo) payload;

                                // Code 504 is not forwarded to handlers. When lineFrom equals 2 it
                                // sets networkMode to curLineSeq; onLeave resets networkMode to
                                // -1.
                                if (lineInfo.lineFrom == 2) {
                                    YLKLog.info3("Audience", "onLiveStreamLineInfo onSuggestPlayVideoLine:" + lineInfo.curLineSeq);
                                    LiveSession.getInstance().networkMode = lineInfo.curLineSeq;
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }
}
