/*
 * Base for a player that watches several live streams at once, one seat per user. setup registers
 * a FilteredDispatcher per integer event key, each pairing a test that decides whether an event
 * concerns this player with a handler that logs it or forwards it to listeners. Stream status
 * events are matched by stream name against the original stream of each LiveInfo in liveInfos. The
 * other per-stream events are matched by stream id through subscribeManager, mapped to a seat and
 * then to a LiveInfo by user id. The 503 handler also drives seat linking and the play counter,
 * and the small action classes at the end carry a player, live info and stream into a callback
 * loop.
 */
package com.yy.yylivekit.audience;

import com.norletix.video.MediaTypes;
import com.yy.yylivekit.ILivePlayer;
import com.yy.yylivekit.audience.dispatch.Acceptor;
import com.yy.yylivekit.audience.dispatch.FilteredDispatcher;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.LiveInfo;
import com.yy.yylivekit.model.StreamInfo;
import com.yy.yylivekit.utils.CollectionUtils;
import com.bratevik.utils.CommonUtils;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description : 多位观众播放器
 */
public abstract class MultiLivePlayer extends AbsLivePlayer implements ILivePlayer {

    private static final String TAG = "MultiLivePlayer";

    /**
     * Set to Playing whenever a Start status is handled in setup.
     */
    protected PlayState playState;
    /**
     * Scanned linearly by the three lookups below; the first match wins.
     */
    private Set<LiveInfo> liveInfos;
    /**
     * Counts Start statuses minus Stop statuses handled for video streams; reaching zero is only
     * logged.
     */
    protected AtomicInteger playCount;
    /**
     * Maps stream ids to seats; used both to link seats on Arrive and to test whether a stream id
     * is playing.
     */
    private MultiMediaViewProxy subscribeManager;

    /**
     * Matches only against the original stream of each LiveInfo, its video name first and then its
     * audio name, and skips entries with an empty stream list. For example, with streams [type 1
     * video "b", type 0 video "a"], the name "a" matches but "b" does not.
     */
    boolean hasStreamName(String streamName) {
        for (LiveInfo liveInfo : liveInfos) {
            if (CommonUtils.isEmpty(liveInfo.streamInfoList)) {
                continue;
            }
            // Empty lists were skipped just above, so getOriginalStream2 has an element to fall
            // back to.
            StreamInfo streamInfo = getOriginalStream2(liveInfo);
            if (streamInfo.video != null && streamInfo.video.streamName != null && streamInfo.video.streamName.equals(streamName)) {
                return true;
            }
            if (streamInfo.audio != null && streamInfo.audio.streamName != null && streamInfo.audio.streamName.equals(streamName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first stream of type 0; if there is none, it logs a warning and returns the
     * first stream, so the list must be non-empty or get(0) throws IndexOutOfBoundsException.
     */
    StreamInfo getOriginalStream2(LiveInfo liveInfo) {
        for (StreamInfo streamInfo : liveInfo.streamInfoList) {
            if (streamInfo.type == 0) {
                return streamInfo;
            }
        }
        YLKLog.warn3(TAG, "getOriginalStream() had not found originStream: liveInfo = [" + liveInfo + "]");
        return liveInfo.streamInfoList.get(0);
    }

    /**
     * Unlike hasStreamName, this checks every stream of every LiveInfo, but only video names; with
     * the example above, "b" is found here. Returns the first matching LiveInfo or null.
     */
    LiveInfo findLiveInfoByStreamName(String streamName) {
        for (LiveInfo info : liveInfos) {
            for (StreamInfo s : info.streamInfoList) {
                if (s.video != null && s.video.streamName != null && s.video.streamName.equals(streamName)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Matches a LiveInfo's uid against the seat's user id and returns the first hit or null; the
     * seat passed in must not be null.
     */
    LiveInfo findLiveInfoByUid(MultiMediaViewProxy.SeatItem seatItem) {
        for (LiveInfo info : liveInfos) {
            if (info.uid == seatItem.userId) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected void setup() {
        // Events under 501 are read as subscribe status info; after the stream name filter they
        // are only logged.
        registerHandler(501, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.SubscribeStatusInfo subscribeStatus = (MediaTypes.SubscribeStatusInfo) o;
                return hasStreamName(subscribeStatus.streamName);
            }

            @Override
            public void handle(Object o) {
                MediaTypes.SubscribeStatusInfo subscribeStatus = (MediaTypes.SubscribeStatusInfo) o;
                YLKLog.info3(TAG, "MultiLivePlayer onLiveSubscibeStatus: " + subscribeStatus.streamName + " status: "
                        + describeResult(subscribeStatus.status) + ", this:" + hashCode());
            }
        }));

        // Events under 503 carry video stream status; describeEvent turns the status into the
        // string the switch below compares, and statuses other than Arrive, Start and Stop are
        // ignored.
        registerHandler(503, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.VideoStreamStatusInfo videoStreamStatusInfo = (MediaTypes.VideoStreamStatusInfo) o;
                return hasStreamName(videoStreamStatusInfo.streamName);
            }

            @Override
            public void handle(Object o) {
                MediaTypes.VideoStreamStatusInfo v = (MediaTypes.VideoStreamStatusInfo) o;
                // Looked up by name over all streams, so a non-original video stream name still
                // finds its LiveInfo.
                final LiveInfo liveInfo = findLiveInfoByStreamName(v.streamName);
                final String status = describeEvent(v.status);
                YLKLog.info3(TAG, "MultiLivePlayer onLiveVideoStreamStatus: " + "steamid:" + v.streamId + ",name:" + v.streamName + ",status: " + status + ", this:" + hashCode());

                switch (status) {
                    case "Arrive": {
                        // Reuses or creates the seat for this user and stream; it is linked only
                        // with a non-zero stream id and a seat index of at least 0, otherwise
                        // linking is left for later and only logged.
                        MultiMediaViewProxy.SeatItem seatItem = subscribeManager.createSeatIfNotExists2(liveInfo.uid, v.streamId);
                        if (seatItem.streamId != 0 && seatItem.seatIdx >= 0) {
                            subscribeManager.linkSeat(seatItem);
                        } else {
                            YLKLog.info3(TAG, "MultiLivePlayer delay to link:" + seatItem);
                        }
                        break;
                    }
                    case "Start": {
                        // Each Start marks the player as playing, adds one to playCount and tells
                        // each stream callback about the original stream of the matched LiveInfo.
                        playState = PlayState.Playing;
                        playCount.incrementAndGet();
                        forEachListener(new CollectionUtils.ItemAction<StreamCallback>() {
                            @Override
                            public void accept(StreamCallback streamCallback) {
                                streamCallback.onStreamUpdated(MultiLivePlayer.this, liveInfo, getOriginalStream2(liveInfo));
                            }
                        });
                        break;
                    }
                    case "Stop": {
                        // Decrements once per Stop; after two Start and two Stop events, the
                        // second Stop brings the count to 0 and logs it.
                        if (playCount.decrementAndGet() == 0) {
                            YLKLog.info3(TAG, "onLiveVideoStreamStatus playCount = 0");
                        }
                        break;
                    }
                }
            }
        }));

        // Audio status under 502 is filtered by stream name like 501 and only logged.
        registerHandler(502, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.AudioStreamStatusInfo audioStreamStatusInfo = (MediaTypes.AudioStreamStatusInfo) o;
                return hasStreamName(audioStreamStatusInfo.streamName);
            }

            @Override
            public void handle(Object o) {
                MediaTypes.AudioStreamStatusInfo audioStreamStatusInfo = (MediaTypes.AudioStreamStatusInfo) o;
                YLKLog.info3(TAG, "MultiLivePlayer | onLiveAudioStreamStatus: " + audioStreamStatusInfo.streamName + " status: " + describeStatus(audioStreamStatusInfo.status));
            }
        }));

        // From here on, per-stream events are filtered by stream id through subscribeManager
        // instead of by name. The handler maps the id to a seat and the seat to a LiveInfo by user
        // id, drops the event when no LiveInfo matches, and passes it unchanged to each QoS
        // handler's onEvent.
        registerHandler(109, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.NoVideoInfo noVideoInfo = (MediaTypes.NoVideoInfo) o;
                return noVideoInfo != null && subscribeManager.isPlaying(noVideoInfo.streamId);
            }

            @Override
            public void handle(Object o) {
                final MediaTypes.NoVideoInfo noVideo = (MediaTypes.NoVideoInfo) o;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(noVideo.streamId));
                if (info == null) {
                    return;
                }
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback streamListener) {
                        streamListener.onEvent(MultiLivePlayer.this, info, noVideo);
                    }
                });
            }
        }));


        // Same filter-and-forward path as 109, for FpsInfo.
        registerHandler(108, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.FpsInfo fpsInfo = (MediaTypes.FpsInfo) o;
                return fpsInfo != null && subscribeManager.isPlaying(fpsInfo.streamId);
            }

            @Override
            public void handle(Object o) {
                final MediaTypes.FpsInfo fpsInfo = (MediaTypes.FpsInfo) o;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(fpsInfo.streamId));
                if (info == null) {
                    return;
                }
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback playerCallback) {
                        playerCallback.onEvent(MultiLivePlayer.this, info, fpsInfo);
                    }
                });
            }
        }));


        // Same path again, for VideoFrameLossInfo.
        registerHandler(111, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.VideoFrameLossInfo video = (MediaTypes.VideoFrameLossInfo) o;
                return video != null && subscribeManager.isPlaying(video.streamId);
            }

            @Override
            public void handle(Object o) {
                final MediaTypes.VideoFrameLossInfo video = (MediaTypes.VideoFrameLossInfo) o;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(video.streamId));
                if (info == null) {
                    return;
                }
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback playerCallback) {
                        playerCallback.onEvent(MultiLivePlayer.this, info, video);
                    }
                });
            }
        }));


        // Same path for first-frame render notices.
        registerHandler(126, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.FirstFrameRenderNotify renderNotify = (MediaTypes.FirstFrameRenderNotify) o;
                return renderNotify != null && subscribeManager.isPlaying(renderNotify.streamId);
            }

            @Override
            public void handle(Object o) {
                final MediaTypes.FirstFrameRenderNotify renderNotify = (MediaTypes.FirstFrameRenderNotify) o;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(renderNotify.streamId));
                if (info == null) {
                    return;
                }
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback playerCallback) {
                        playerCallback.onEvent(MultiLivePlayer.this, info, renderNotify);
                    }
                });
            }
        }));

        // Same path for first-frame see info.
        registerHandler(136, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.FirstFrameSeeInfo seeInfo = (MediaTypes.FirstFrameSeeInfo) o;
                return seeInfo != null && subscribeManager.isPlaying(seeInfo.streamId);
            }

            @Override
            public void handle(Object o) {
                final MediaTypes.FirstFrameSeeInfo seeInfo = (MediaTypes.FirstFrameSeeInfo) o;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(seeInfo.streamId));
                if (info == null) {
                    return;
                }
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback playerCallback) {
                        playerCallback.onEvent(MultiLivePlayer.this, info, seeInfo);
                    }
                });
            }
        }));

        // Viewer statistics under 123 are not tied to a seat: any non-null event is cast in handle
        // and passed to each event handler's onExtra, not to the QoS handlers.
        registerHandler(123, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object viewerStat) {
                return viewerStat != null;
            }

            @Override
            public void handle(final Object viewerStat) {
                forEachEventHandler(new CollectionUtils.ItemAction<ExtraCallback>() {
                    @Override
                    public void accept(ExtraCallback extraCallback) {
                        extraCallback.onExtra(MultiLivePlayer.this, (MediaTypes.VideoViewerStatInfo) viewerStat);
                    }
                });
            }
        }));

        // Same stream-id filter and forward, for VideoDecoderInfo.
        registerHandler(118, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.VideoDecoderInfo decoderInfo = (MediaTypes.VideoDecoderInfo) o;
                return decoderInfo != null && subscribeManager.isPlaying(decoderInfo.streamId);
            }

            @Override
            public void handle(Object o) {
                final MediaTypes.VideoDecoderInfo decoderInfo = (MediaTypes.VideoDecoderInfo) o;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(decoderInfo.streamId));
                if (info == null) {
                    return;
                }
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback playerCallback) {
                        playerCallback.onEvent(MultiLivePlayer.this, info, decoderInfo);
                    }
                });
            }
        }));

        // Video size events follow the same path; the original object is cast again inside the
        // callback.
        registerHandler(125, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.VideoSizeInfo sizeInfo = (MediaTypes.VideoSizeInfo) o;
                return subscribeManager.isPlaying(sizeInfo.streamId);
            }

            @Override
            public void handle(final Object videoInfo) {
                MediaTypes.VideoSizeInfo sizeInfo = (MediaTypes.VideoSizeInfo) videoInfo;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(sizeInfo.streamId));
                if (info == null) {
                    return;
                }
                forEachQosHandler(new CollectionUtils.ItemAction<PlayerCallback>() {
                    @Override
                    public void accept(PlayerCallback playerCallback) {
                        playerCallback.onEvent(MultiLivePlayer.this, info, (MediaTypes.VideoSizeInfo) videoInfo);
                    }
                });
            }
        }));
        // SEI data is filtered by stream id; a stream id with no matching LiveInfo is logged as an
        // error.
        registerHandler(505, new FilteredDispatcher(new Acceptor() {
            @Override
            public boolean test(Object o) {
                MediaTypes.LiveStreamSeiData seiData = (MediaTypes.LiveStreamSeiData) o;
                return subscribeManager.isPlaying(seiData.streamId);
            }

            @Override
            public void handle(Object o) {
                final MediaTypes.LiveStreamSeiData seiData = (MediaTypes.LiveStreamSeiData) o;
                final LiveInfo info = findLiveInfoByUid(subscribeManager.findByStreamId(seiData.streamId));
                if (info == null) {
                    YLKLog.error3(TAG, "onLiveStreamSeiData can not find LiveInfo by :" + seiData.streamId);
                    return;
                }
                forEachEventHandler(new CollectionUtils.ItemAction<ExtraCallback>() {
                    @Override
                    public void accept(ExtraCallback administrator) {
                    }
                });

            }
        }));
    }

    /**
     * Reports ready unconditionally, without looking at liveInfos or seats.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    /**
     * 监听多播放器事件的接口
     */
    public interface Callback {
    }


    /**
     * The caller fills the fields before handing the action to a callback loop; the original
     * stream is looked up at accept time, so liveInfo needs a non-empty stream list.
     */
    static class OriginalStreamRemovedAction implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {
        MultiLivePlayer player;
        LiveInfo liveInfo;

        @Override
        public void accept(ILivePlayer.StreamCallback streamCallback) {
            streamCallback.onStreamRemoved(player, liveInfo, player.getOriginalStream2(liveInfo));
        }
    }

    /**
     * Carries the player, live info and stream to onStreamAdded for each callback it is applied
     * to.
     */
    static class StreamAddedAction implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {

        MultiLivePlayer player;
        LiveInfo liveInfo;
        StreamInfo streamInfo;

        @Override
        public void accept(ILivePlayer.StreamCallback streamCallback) {
            streamCallback.onStreamAdded(player, liveInfo, streamInfo);
        }
    }

    /**
     * Same carrier for onStreamRemoved, with an explicit stream rather than the original one.
     */
    static class StreamRemovedAction implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {

        MultiLivePlayer player;
        LiveInfo liveInfo;
        StreamInfo streamInfo;

        @Override
        public void accept(ILivePlayer.StreamCallback streamCallback) {
            streamCallback.onStreamRemoved(player, liveInfo, streamInfo);
        }
    }

    /**
     * Same removal notice as StreamRemovedAction: passes the stored player, live info and stream on.
     */
    static class StreamRemovedActionCopy implements CollectionUtils.ItemAction<ILivePlayer.StreamCallback> {

        MultiLivePlayer player;
        LiveInfo liveInfo;
        StreamInfo streamInfo;

        @Override
        public void accept(ILivePlayer.StreamCallback streamCallback) {
            streamCallback.onStreamRemoved(player, liveInfo, streamInfo);
        }
    }

    /**
     * Unlike the other actions, this targets StreamListener and calls onStream with the stored
     * values.
     */
    static class OnStreamAction implements CollectionUtils.ItemAction<ILivePlayer.StreamListener> {

        MultiLivePlayer player;
        LiveInfo liveInfo;
        StreamInfo streamInfo;

        @Override
        public void accept(ILivePlayer.StreamListener streamListener) {
            streamListener.onStream(player, liveInfo, streamInfo);
        }
    }
}
