/*
 * Tracks the audio and video live streams, group info, policies and tags of one channel and
 * reports them to a StreamsListener. open moves the state from Closed to Opening, renews a
 * broadcast-group subscription for the channel's top sid and submits a stream query. The query
 * result is run on the main thread: it forwards AVP bytes, stores the acceptance rules, notifies
 * the listener and then registers a broadcast handler and sets Opened. Later pushes either carry
 * full stream data or only versions, which trigger an update query; both paths end in
 * updateStreams, which skips any version equal to the last one delivered. close cancels a pending
 * dispatch, sets Closed and flushes the cleanup queue filled during open, and every callback drops
 * results once Closed or when the result's channel differs.
 */
package com.yy.yylivekit.audience.monitor;

import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.yylivekit.LiveSession;
import com.yy.yylivekit.audience.streaminfo.QueryStreamInfoOperation;
import com.yy.yylivekit.audience.streaminfo.StreamsBroadcastingHandler;
import com.yy.yylivekit.audience.streaminfo.UpdateStreamInfoOperation;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.GroupInfo;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.TransConfig;
import com.yy.yylivekit.services.Service;
import com.yy.yylivekit.services.policy.RetryPolicy;
import com.yy.yylivekit.services.policy.TimeoutPolicy;
import com.yy.yylivekit.thread.MainThreadDispatcher;
import com.yy.yylivekit.utils.CleanupManager;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.SvcRequest;
import com.bratevik.utils.CommonUtils;

import junit.framework.Assert;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StreamsMonitor {

    private static final String TAG = "StreamsMonitor";

    /**
     * Closed blocks all pending callbacks; Opening lasts from open until the first query result is
     * dispatched, and stays in place if startup fails.
     */
    enum State {
        Closed,
        Opening,
        Opened
    }

    public interface StreamsListener {
        void onStreamsUpdated(boolean verify, Set<LiveInfo> audioLives, Set<LiveInfo> videoLives, Set<GroupInfo> groupInfos);
        void onPolicyUpdated(boolean result, Map<Long, Map<Short, Long>> currentPolicys);
        void onTagsUpdated(boolean result, Set<TransConfig> currentTags);
    }

    public interface OpenCallback {
        void onOpenSuccess();

        void onOpenFailure(Service.LaunchFailure failure, String description);
    }

    /**
     * Internal bridge from the query step back to open, so that open sets Opened only after the
     * first result has been dispatched.
     */
    private interface StartupCallback {
        void onStartupSuccess();

        void onStartupFailure(Service.LaunchFailure failure, String description);
    }

    private final Service service = Service.getInstance();
    private final MediaVideoSdk avpProvider = MediaVideoManager.getInstance().getMediaVideoSdk();
    /**
     * Collects the unsubscribe and unregister tasks added during open, which close runs through
     * flush2.
     */
    private final CleanupManager taskQueue = new CleanupManager("StreamsMonitor");

    /**
     * Set by the startup dispatch before onStartupSuccess runs, which matters because
     * setupStreamsBC reads it to build the broadcast handler.
     */
    private AcceptanceRules monitorInfo;
    public final StreamsListener listener;

    private final long uid;
    private ChannelInfo channel;
    private State state;
    /**
     * Version of the last streams delivered to the listener; reset to 0 on each open.
     */
    private long streamsVersion;
    /**
     * The only pending main-thread dispatch of a query result; a newer result cancels the older
     * one, and close cancels it as well.
     */
    private Runnable dispatchTask;

    /**
     * Groups sent in the last subscribe packet, kept so the matching unsubscribe packet can be
     * built.
     */
    private List<SvcRequest.BroadcastGroup> mSubscribedGroups = new ArrayList<>();

    public StreamsMonitor(long uid, ChannelInfo channel, StreamsListener listener) {
        // state starts as null, so this first call passes the equality check and logs the move to
        // Closed.
        setState(State.Closed);

        streamsVersion = 0;

        this.uid = uid;
        this.channel = channel;
        this.listener = listener;

        YLKLog.i(TAG, "StreamsMonitor create uid:" + uid + ",channel:" + channel + ",hash:" + hashCode());
    }

    public void open(boolean anonymous, OpenCallback callback) {
        Assert.assertNotNull(callback);
        // Only Opened is rejected, so open may be called again while Opening, for example after a
        // startup failure.
        Assert.assertTrue(!State.Opened.equals(state));

        YLKLog.i(TAG, "StreamsMonitor open hash:" + hashCode());

        // A fresh open must report the first result again: with streamsVersion 0, any result whose
        // version is not 0 passes updateStreams.
        this.streamsVersion = 0;
        setState(State.Opening);

        // Unsubscribing first keeps repeated opens from stacking groups in mSubscribedGroups; with
        // an empty list it sends nothing.
        unSubscribeBroadcastGroup();
        subscribeBroadcastGroup();
        taskQueue.addCleanup("unSubscribeBroadcastGroup", new Runnable() {
            @Override
            public void run() {
                unSubscribeBroadcastGroup();
            }
        });
        startup(anonymous, new StartupCallback() {
            @Override
            public void onStartupSuccess() {
                YLKLog.i(TAG, "StreamsMonitor onStartupSuccess hash:" + hashCode());

                // close may run while the query is in flight; in that case neither Opened nor
                // onOpenSuccess follows, so the caller's callback is never invoked.
                if (State.Closed.equals(state)) {
                    YLKLog.i(TAG, "startup state has closed!");
                    return;
                }

                // The handler must be built here, after the dispatch has stored monitorInfo, and
                // before Opened is set.
                setupStreamsBC();
                setState(State.Opened);
                callback.onOpenSuccess();
            }

            @Override
            public void onStartupFailure(Service.LaunchFailure failure, String description) {
                callback.onOpenFailure(failure, description);
            }
        });
    }

    public void close() {
        YLKLog.i(TAG, "StreamsMonitor close hash:" + hashCode());

        if (dispatchTask != null) {
            MainThreadDispatcher.cancel(dispatchTask);
            dispatchTask = null;
        }

        setState(State.Closed);

        taskQueue.flush2(null);
    }

    private void subscribeBroadcastGroup() {
        List<SvcRequest.BroadcastGroup> groups = new ArrayList<>();
        SvcRequest.BroadcastGroup group = new SvcRequest.BroadcastGroup();
        group.groupType = 2;
        group.groupId = channel.topSid;
        LiveSession.getInstance();
        group.appIds = new int[]{10588};
        groups.add(group);
        // Converts the one-element list into the array the subscribe request takes and sends it
        // through the shared protocol service.
        SvcRequest.SubscribeBroadcastGroups morph = new SvcRequest.SubscribeBroadcastGroups(groups.toArray(new SvcRequest.BroadcastGroup[groups.size()]));
        IProtoMgr.instance().getSvc().sendPacket(morph);
        YLKLog.i(TAG, "subscribeBroadcastGroup :" + mSubscribedGroups);
        mSubscribedGroups.addAll(groups);
    }

    private void unSubscribeBroadcastGroup() {
        List<SvcRequest.BroadcastGroup> groups = new ArrayList<>();
        // Copies the tracked groups, so the list is cleared only after an unsubscribe packet has
        // actually been sent.
        if (!CommonUtils.isEmpty(mSubscribedGroups)) {
            groups.addAll(mSubscribedGroups);
        }
        YLKLog.i(TAG, "unSubscribeBroadcastGroup :" + mSubscribedGroups);
        if (!CommonUtils.isEmpty(groups)) {
            SvcRequest.UnsubscribeBroadcastGroups morphC = new SvcRequest.UnsubscribeBroadcastGroups(groups.toArray(new SvcRequest.BroadcastGroup[groups.size()]));
            IProtoMgr.instance().getSvc().sendPacket(morphC);
            mSubscribedGroups.clear();
        }
    }

    private void startup(final boolean isAnonymous, final StartupCallback callback) {
        YLKLog.i(TAG, "startup YlkMediaConfigs=" + LiveSession.getInstance().getMediaConfig() + ",hash:" + hashCode());

        boolean supportAvp = LiveSession.getInstance().getMediaConfig().supportAvp();
        // Start of the query round trip; the elapsed milliseconds at dispatch time are handed to
        // sendData together with the AVP bytes.
        final long startTime = System.currentTimeMillis();

        QueryStreamInfoOperation op = new QueryStreamInfoOperation(uid, channel, isAnonymous, supportAvp, new QueryStreamInfoOperation.ResultCallback() {
            @Override
            public void onResult(final byte[] avpBytes, final long version, final ChannelInfo toChannel, final AcceptanceRules monitorInfo,
                                 final List<LiveInfo> audioLive, final Set<LiveInfo> videoLive, final List<GroupInfo> groupInfos,
                                 final Map<Long, Map<Short, Long>> currentPolicys, final Set<TransConfig> currentTags) {

                // A result for another channel, or one that arrives after close, is dropped before
                // any main-thread work is queued.
                if (channel == null || !channel.equals(toChannel) || State.Closed.equals(state)) {
                    YLKLog.e(TAG, "OpQueryStreamInfo return ignore! CurrentChannel=" + channel + ", resultToChannel=" + toChannel);
                    return;
                }

                // Only the newest result is kept: if two results arrive before the first runs, the
                // first is cancelled and only the second is delivered.
                if (dispatchTask != null) {
                    MainThreadDispatcher.cancel(dispatchTask);
                }
                dispatchTask = new Runnable() {
                    @Override
                    public void run() {
                        YLKLog.i(TAG, "OpQueryStreamInfo dispatch begin hash:" + hashCode());

                        // Checked again because close can run between posting and running this
                        // task on the main thread.
                        if (channel == null || !channel.equals(toChannel) || State.Closed.equals(state)) {
                            YLKLog.i(TAG, "OpQueryStreamInfo dispatch ignore, channel is nil Or unSame!!");
                            return;
                        }

                        // Cast to int; for example a start at 1000 ms and a dispatch at 1350 ms
                        // give a delta of 350.
                        int delta = (int) (System.currentTimeMillis() - startTime);
                        if (avpBytes == null || avpBytes.length == 0) {
                            YLKLog.i(TAG, "OpQueryStreamInfo avp is nul ");
                        } else {
                            YLKLog.i(TAG, "OpQueryStreamInfo set avp ");
                            avpProvider.sendData(avpBytes, delta);
                        }

                        StreamsMonitor.this.monitorInfo = monitorInfo;

                        // Startup results are reported with verify true, while later broadcast
                        // updates pass false.
                        listener.onPolicyUpdated(true, currentPolicys);
                        listener.onTagsUpdated(true, currentTags);
                        updateStreams(true, version, audioLive, videoLive, groupInfos);
                        callback.onStartupSuccess();

                        YLKLog.i(TAG, "OpQueryStreamInfo dispatch end hash:" + hashCode());
                    }
                };
                MainThreadDispatcher.runAtFrontOfQueue(dispatchTask);
            }
        });

        // The first submission uses RetryPolicy(3, 5000); the op's own ResultCallback handles
        // success, so only failures come back through this path.
        sendOpQueryStreamRequest(op, callback, new RetryPolicy(3, 5000));
    }

    private void sendOpQueryStreamRequest(final QueryStreamInfoOperation op, final StartupCallback callback, RetryPolicy requestTimeoutPolicy) {
        service.submitWithPolicy(op, new Service.ResultCallback() {
            @Override
            public void onFailure(Service.LaunchFailure failure, String description) {

                // Only RequestTimeout leads to a resubmission, which reuses the same op and
                // callback under TimeoutPolicy(Integer.MAX_VALUE), again for each later timeout;
                // any other failure goes straight to the startup callback.
                if (Service.LaunchFailure.RequestTimeout.equals(failure)) {
                    YLKLog.i(TAG, "sendOpQueryStreamRequest try request");

                    // retry until success
                    sendOpQueryStreamRequest(op, callback, new TimeoutPolicy(Integer.MAX_VALUE));
                } else {
                    callback.onStartupFailure(failure, description);
                }
            }
        }, requestTimeoutPolicy);
    }

    private void updateStreams(boolean verify, long version, List<LiveInfo> audioLive, Set<LiveInfo> videoLive, List<GroupInfo> grouplist) {
        // Equality, not ordering, decides: with streamsVersion 5, a result with version 5 is
        // skipped, while a result with 4 or 6 is delivered and becomes the new version.
        if (version == streamsVersion) {
            return;
        }

        YLKLog.i(TAG, "StreamsMonitor streams updated (" + streamsVersion + " -> " + version + ") hash:" + hashCode());
        YLKLog.i(TAG, "StreamsMonitor anchorLiveInfo: " + audioLive);
        YLKLog.i(TAG, "StreamsMonitor viewerLiveInfo: " + videoLive);
        YLKLog.i(TAG, "StreamsMonorot groupInfoList: " + grouplist);
        streamsVersion = version;

        // The listener gets fresh HashSets, so the lists become sets and entries that are equal
        // collapse into one.
        listener.onStreamsUpdated(verify, new HashSet<>(audioLive), new HashSet<>(videoLive), new HashSet<GroupInfo>(grouplist));
    }

    private void setupStreamsBC() {
        YLKLog.i(TAG, "StreamsMonitor setupStreamsBC hash:" + hashCode());

        // The handler is built with the monitorInfo that the startup dispatch stored.
        final StreamsBroadcastingHandler handler = new StreamsBroadcastingHandler(monitorInfo, new StreamsBroadcastingHandler.StreamsListener() {
            @Override
            public void onStreamsChanged(final long version, final List<LiveInfo> audioLive, final Set<LiveInfo> videoLive,
                                        final List<GroupInfo> grouplist, final Map<Long, Map<Short, Long>> currentPolicys,
                                        final Set<TransConfig> currentTags) {
                if (State.Closed.equals(state)) {
                    YLKLog.i(TAG, "onStreamsBroadcasting state has closed!");
                    return;
                }

                YLKLog.i(TAG, "StreamsMonitor onStreamsBroadcasting hash:" + hashCode());

                listener.onPolicyUpdated(false, currentPolicys);
                listener.onTagsUpdated(false, currentTags);
                updateStreams(false, version, audioLive, videoLive, grouplist);
            }

            @Override
            public void onVersionUpdate(final long version, final long anonymousVersion) {
                if (State.Closed.equals(state)) {
                    YLKLog.i(TAG, "onUpdateStreamInfo state has closed!");
                    return;
                }

                YLKLog.i(TAG, "StreamsMonitor onUpdateStreamInfo hash:" + hashCode());

                boolean supportAvp = LiveSession.getInstance().getMediaConfig().supportAvp();
                UpdateStreamInfoOperation op = new UpdateStreamInfoOperation(uid, channel, supportAvp, version, anonymousVersion, new UpdateStreamInfoOperation.UpdateCallback() {
                    @Override
                    public void onResult(long version, ChannelInfo toChannel, List<LiveInfo> audioLive, Set<LiveInfo> videoLive,
                                         List<GroupInfo> groupInfos, Map<Long, Map<Short, Long>> currentPolicys, Set<TransConfig> currentTags) {
                        // The same channel and Closed guard as at startup, because this result can
                        // arrive after close or belong to another channel.
                        if (StreamsMonitor.this.channel == null ||
                                !StreamsMonitor.this.channel.equals(toChannel) ||
                                State.Closed.equals(state)) {
                            YLKLog.e(TAG, "OpUpdateStreamInfoV2 return ignore! CurrentChannel=" + StreamsMonitor.this.channel + ", resultToChannel=" + toChannel);
                            return;
                        }

                        YLKLog.i(TAG, "StreamsMonitor didUpdateStreamInfo hash:" + hashCode());

                        listener.onPolicyUpdated(false, currentPolicys);
                        listener.onTagsUpdated(false, currentTags);
                        updateStreams(false, version, audioLive, videoLive, groupInfos);
                    }
                });

                // A null result callback is passed, so only the operation's onResult reacts to
                // this request.
                Service.getInstance().submitWithPolicy(op, null, new RetryPolicy(3, 5000));
            }
        });

        service.registerListener(handler);

        // Pairs the registration with an unregister that runs when close flushes the queue.
        taskQueue.addCleanup("unregister streamsBC", new Runnable() {
            @Override
            public void run() {
                YLKLog.i(TAG, "unregister streamsBC hash:" + hashCode());
                service.unregisterListener(handler);
            }
        });
    }

    private void setState(State state) {
        // Repeated settings to the same state are ignored, so only real transitions are logged.
        if (this.state == state) {
            return;
        }

        YLKLog.i(TAG, "StreamsMonitor state: " + this.state + " -> " + state + ",hash:" + hashCode());
        this.state = state;
    }
}
