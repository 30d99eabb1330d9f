// Stand-in for the media engine's channel session (com.duowan.mobile.mediaproxy.ChannelSession), a
// native media transport that no registry serves. It moves no audio or video; it keeps the state
// the app gives it and answers as the engine would, through the session callback on the engine's
// thread:
// - subscribing a stream reports it subscribed; a video stream then arrives (503, arrive), gets a
//   software decoder (130) and starts playing (503, start); an audio stream starts (502);
// - unsubscribing reports the video stream stopped and closed, the audio stream stopped;
// - starting to publish a stream reports it published (500).
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.os.Handler;

import com.duowan.mobile.Constant;
import com.norletix.video.ChannelSession2;
import com.norletix.video.EncodedVideoFrame;
import com.norletix.video.MediaEvents;
import com.norletix.video.MediaTypes;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.render.YYSoftDecRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChannelSession {
    private final Handler handler;
    private final int localPort;
    private ChannelSession2 callback;

    private final Map<Integer, Map<Integer, Integer>> configs = new HashMap<>();
    private final Map<String, Object> settings = new HashMap<>();
    private final Map<Byte, Integer> extraMetaData = new HashMap<>();
    private final Map<Long, MediaInvoke.ChannelMetaData> channelMetaData = new HashMap<>();
    private final List<YYSoftDecRender> renderBuffers = new ArrayList<>();

    private long uid;
    private long sid;
    private long subSid;
    private boolean joined;
    private boolean prepared;
    private boolean micOpened;
    private boolean loudspeaker = true;
    private boolean anchorSystem;
    private int appId;
    private int sceneId;
    private int networkState;

    private final Map<String, Long> streamIds = new HashMap<>();
    private long nextStreamId = 1;
    private final Map<String, Subscription> subscribed = new HashMap<>();
    private final Map<String, Integer> publishing = new HashMap<>();
    private final Set<String> groups = new HashSet<>();
    private final Set<String> vodPlaying = new HashSet<>();
    private int pushedVideoFrames;

    private static final class Subscription {
        final int appId;
        final MediaInvoke.LiveStreamInfo stream;

        Subscription(int appId, MediaInvoke.LiveStreamInfo stream) {
            this.appId = appId;
            this.stream = stream;
        }
    }

    ChannelSession(Handler handler, int localPort) {
        this.handler = handler;
        this.localPort = localPort;
    }

    public synchronized void setChannelSessionCallback(ChannelSession2 callback) {
        this.callback = callback;
    }

    private void emit(final int eventType, MediaEvents.Event event) {
        final byte[] data = event.marshall();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChannelSession2 cb;
                synchronized (ChannelSession.this) {
                    cb = callback;
                }
                if (cb != null) {
                    cb.onMediaEvent(eventType, data);
                }
            }
        });
    }

    private long streamIdOf(String streamName) {
        Long id = streamIds.get(streamName);
        if (id == null) {
            id = nextStreamId++;
            streamIds.put(streamName, id);
        }
        return id;
    }

    // ---- channel ----

    public synchronized void join(long uid, long sid, long subSid) {
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
        joined = true;
    }

    public synchronized void leave(long uid, long sid, long subSid) {
        joined = false;
        prepared = false;
    }

    public synchronized boolean prepare(long uid, long sid, long subSid, byte[] cookie, int wanIp, int isp,
                                        int networkType, long imsi, int role) {
        this.uid = uid;
        this.sid = sid;
        this.subSid = subSid;
        this.networkState = networkType;
        prepared = true;
        MediaEvents.SdkReadyEvent ready = new MediaEvents.SdkReadyEvent();
        ready.sid = sid;
        ready.subSid = subSid;
        ready.state = 1;
        emit(127, ready);
        return true;
    }

    public synchronized boolean Unprepare() {
        boolean was = prepared;
        prepared = false;
        return was;
    }

    public synchronized boolean isPrepared() {
        return prepared;
    }

    public synchronized boolean switchSubChannel(long topSid, long subSid) {
        if (!joined) {
            return false;
        }
        this.sid = topSid;
        this.subSid = subSid;
        return true;
    }

    public synchronized boolean switchChannelVoice(boolean on) {
        settings.put("channelVoice", on);
        return joined;
    }

    public synchronized void liveSetAppInfo(int appId, int sceneId) {
        this.appId = appId;
        this.sceneId = sceneId;
    }

    public synchronized void liveSwitchAnchorSys(boolean anchor) {
        anchorSystem = anchor;
    }

    // ---- configs ----

    public synchronized void setConfigs(int appId, Map<Integer, Integer> values) {
        Map<Integer, Integer> map = configs.get(appId);
        if (map == null) {
            map = new HashMap<>();
            configs.put(appId, map);
        }
        map.putAll(values);
    }

    /**
     * The value set under this key for app 0, or -1 when it was never set.
     */
    public synchronized int getConfig(int key) {
        Map<Integer, Integer> map = configs.get(0);
        Integer v = map == null ? null : map.get(key);
        return v == null ? -1 : v;
    }

    public synchronized void liveSetABTestConfig(Map<Integer, Integer> intConfigs, Map<Integer, String> strConfigs) {
        setConfigs(0, intConfigs);
        for (Map.Entry<Integer, String> e : strConfigs.entrySet()) {
            settings.put("abtest." + e.getKey(), e.getValue());
        }
    }

    public synchronized void setExtraMetaData(Map<Byte, Integer> data) {
        extraMetaData.clear();
        extraMetaData.putAll(data);
    }

    public synchronized boolean setChannelMetaData(int chFlag, long uid, long sid, boolean enable,
                                                   Map<Long, MediaInvoke.ChannelMetaData> data) {
        channelMetaData.clear();
        channelMetaData.putAll(data);
        return true;
    }

    public synchronized void liveSetAvpInfo(byte[] data, int size) {
        settings.put("avp", data);
    }

    public synchronized void liveUpdateToken(byte[] token, byte[] extra) {
        settings.put("token", token);
    }

    public long liveGetSdkVersion() {
        return 1;
    }

    public long liveGetTransVersion() {
        return 1;
    }

    // ---- subscribing ----

    private static void collect(Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streams,
                                Map<String, Subscription> into) {
        for (Map.Entry<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> e : streams.entrySet()) {
            for (MediaInvoke.LiveStreamInfo s : e.getValue()) {
                into.put(s.streamName, new Subscription(e.getKey(), s));
            }
        }
    }

    public synchronized void liveSetSubscribeInfo(Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamAnchor,
                                                  Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupsAnchor,
                                                  Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamsAudience,
                                                  Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupsAudience) {
        Map<String, Subscription> wanted = new HashMap<>();
        collect(streamAnchor, wanted);
        collect(streamsAudience, wanted);

        for (Map.Entry<String, Subscription> e : new HashMap<>(subscribed).entrySet()) {
            if (!wanted.containsKey(e.getKey())) {
                subscribed.remove(e.getKey());
                stopStream(e.getValue());
            }
        }
        for (Map.Entry<String, Subscription> e : wanted.entrySet()) {
            if (!subscribed.containsKey(e.getKey())) {
                subscribed.put(e.getKey(), e.getValue());
                startStream(e.getValue());
            }
        }

        groups.clear();
        for (Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> m : java.util.Arrays.asList(groupsAnchor, groupsAudience)) {
            for (ArrayList<MediaInvoke.LiveGroupInfo> list : m.values()) {
                for (MediaInvoke.LiveGroupInfo g : list) {
                    groups.add(g.groupName);
                }
            }
        }
    }

    private void startStream(Subscription s) {
        String name = s.stream.streamName;
        MediaEvents.LiveSubscribeEvent subscribedEvent = new MediaEvents.LiveSubscribeEvent();
        subscribedEvent.streamName = name;
        subscribedEvent.status = MediaTypes.LiveErrorCodes.errorNone;
        emit(501, subscribedEvent);

        long streamId = streamIdOf(name);
        if (s.stream.video) {
            emit(503, videoStatus(s, streamId, MediaTypes.LiveRoleCodes.roleFirst));
            MediaEvents.VideoDecoderEvent decoder = new MediaEvents.VideoDecoderEvent();
            decoder.streamId = streamId;
            decoder.decodeType = 0;
            decoder.decodeEvent = 2000;
            emit(130, decoder);
            emit(503, videoStatus(s, streamId, MediaTypes.LiveRoleCodes.roleSecond));
        } else {
            emit(502, audioStatus(s, MediaTypes.LiveModeCodes.modeFirst));
        }
    }

    private void stopStream(Subscription s) {
        long streamId = streamIdOf(s.stream.streamName);
        if (s.stream.video) {
            emit(503, videoStatus(s, streamId, MediaTypes.LiveRoleCodes.roleThird));
            MediaEvents.VideoStreamClosedEvent closed = new MediaEvents.VideoStreamClosedEvent();
            closed.streamId = streamId;
            emit(110, closed);
        } else {
            emit(502, audioStatus(s, MediaTypes.LiveModeCodes.modeThird));
        }
    }

    private static MediaEvents.LiveVideoStreamEvent videoStatus(Subscription s, long streamId, int status) {
        MediaEvents.LiveVideoStreamEvent e = new MediaEvents.LiveVideoStreamEvent();
        e.appId = s.appId;
        e.streamName = s.stream.streamName;
        e.status = status;
        e.streamId = streamId;
        return e;
    }

    private MediaEvents.LiveAudioStreamEvent audioStatus(Subscription s, int status) {
        MediaEvents.LiveAudioStreamEvent e = new MediaEvents.LiveAudioStreamEvent();
        e.appId = s.appId;
        e.streamName = s.stream.streamName;
        e.status = status;
        Integer uidValue = s.stream.properties == null ? null
                : s.stream.properties.get(MediaTypes.LiveStateCodes.uid);
        e.uid = uidValue == null ? 0 : uidValue & 0xFFFFFFFFL;
        return e;
    }

    /**
     * Reports the lines each video stream can be played on; this engine has one line per stream.
     */
    public synchronized void liveGetStreamLineInfo(Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streams) {
        MediaEvents.StreamLineEvent lines = new MediaEvents.StreamLineEvent();
        lines.lineFrom = 0;
        for (Map.Entry<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> e : streams.entrySet()) {
            List<MediaEvents.StreamLine> list = new ArrayList<>();
            for (MediaInvoke.LiveStreamInfo s : e.getValue()) {
                MediaEvents.StreamLine line = new MediaEvents.StreamLine();
                line.streamName = s.streamName;
                line.lines.add(0);
                list.add(line);
            }
            lines.appIdToLines.put(e.getKey(), list);
        }
        emit(504, lines);
    }

    // ---- publishing ----

    private void published(int appId, String streamName) {
        publishing.put(streamName, appId);
        MediaEvents.LivePublishEvent e = new MediaEvents.LivePublishEvent();
        e.streamName = streamName;
        e.status = MediaTypes.LiveEventCodes.eventNone;
        emit(500, e);
    }

    public synchronized void liveStartVideoPublish(int appId, String streamName, boolean isVideo,
                                                   ArrayList<String> sendStreamNames, Map<Integer, Integer> config) {
        setConfigs(appId, config);
        published(appId, streamName);
    }

    public synchronized void liveStartAudioPublish(int appId, String streamName, boolean isVideo,
                                                   ArrayList<String> groupNames, Map<Integer, Integer> config) {
        setConfigs(appId, config);
        published(appId, streamName);
    }

    public synchronized void liveSetPublishConfig(int appId, String streamName, Map<Integer, Integer> config) {
        setConfigs(appId, config);
    }

    public synchronized void liveStopVideoPublish(int appId, String streamName) {
        publishing.remove(streamName);
    }

    public synchronized void liveStopAudioPublish(int appId, String streamName) {
        publishing.remove(streamName);
    }

    public synchronized void pushEncodedVideoData(EncodedVideoFrame frame) {
        pushedVideoFrames++;
    }

    public synchronized void updateEncoderInfo(int appId, int bitRate, int frameRate, int width, int height) {
        settings.put("encoder", new int[]{appId, bitRate, frameRate, width, height});
    }

    // ---- audio ----

    public synchronized boolean openMicphone() {
        micOpened = true;
        return true;
    }

    public synchronized boolean closeMicphone() {
        micOpened = false;
        return true;
    }

    public synchronized boolean isMicphoneOpened() {
        return micOpened;
    }

    public synchronized boolean setLoudspeakerStatus(boolean on) {
        loudspeaker = on;
        return true;
    }

    public synchronized void setAudioSceneMode(Constant.AudioSceneMode mode) {
        settings.put("audioScene", mode);
    }

    public synchronized boolean SetVirtualMicVolume(int gain) {
        settings.put("micVolume", gain);
        return micOpened;
    }

    public synchronized void enableAudioInputStream(int enable, long uid) {
        settings.put("audioInput." + uid, enable);
    }

    // ---- signalling and network ----

    public void signal2Media(int uri, byte[] data) {
    }

    public synchronized void onProtoLinkConnected(int wanIp, long cookie) {
        settings.put("wanIp", wanIp);
    }

    public synchronized void updateLbsWanIp(int wanIp, int isp) {
        settings.put("wanIp", wanIp);
        settings.put("isp", isp);
    }

    public synchronized void onMedia2SignalPingRes(int stamp, long serverSendTime, long clientSendTime,
                                                   long serverReplyTime, long recvTime, int serverLossRate,
                                                   int serverAppliedDelay, int bufferDuration, int antiLostLevel,
                                                   boolean disableP2P, boolean joinConfirmed) {
        settings.put("rtt", recvTime - clientSendTime);
    }

    public synchronized void onSessUInfo(long uid, long sid, int role) {
        settings.put("role." + uid + "." + sid, role);
    }

    public synchronized void onServiceType(int serviceType) {
        settings.put("serviceType", serviceType);
    }

    public synchronized void onServiceLinkConnected() {
        settings.put("serviceLink", true);
    }

    public synchronized void onNetworkStateChange(int state) {
        networkState = state;
    }

    public synchronized void updateWifiInfo(int rssi) {
        settings.put("rssi", rssi);
    }

    public void onCatchError(String where, Throwable error) {
        android.util.Log.e("ChannelSession", where, error);
    }

    // ---- rendering ----

    public synchronized void addRenderFrameBuffer(YYSoftDecRender render) {
        renderBuffers.add(render);
    }

    public synchronized void removeRenderFrameBuffer(YYSoftDecRender render) {
        renderBuffers.remove(render);
    }

    public void onViewPlayEventNotify(long userGroupId, long streamId, int eventType, long ts) {
    }

    public void onVideoRenderNotify(ArrayList<VideoRenderNotify> renderData) {
    }

    public void onCoefficientOfVariationOfRenderInterval(long userGroupId, long streamId, long userId, double rate) {
    }

    // ---- invoke ----

    public synchronized long handleInvoke(MediaInvoke.Invoke invoke) {
        if (invoke.id == MediaInvoke.VOD_GET_PLAY_COUNT) {
            return vodPlaying.size();
        }
        return -1;
    }

    // ---- on-demand playback ----

    public synchronized void vodPlay(String url) {
        vodPlaying.add(url);
    }

    public synchronized void vodStop(String url) {
        vodPlaying.remove(url);
    }

    public synchronized void vodPause(String url, boolean pause) {
        settings.put("vodPause." + url, pause);
    }

    public synchronized void vodCache(String url, long min, long max) {
        settings.put("vodCache." + url, new long[]{min, max});
    }

    public synchronized void vodMuteLiveAudio(boolean mute) {
        settings.put("vodMuteLiveAudio", mute);
    }

    // ---- local video live and other engine switches ----

    public synchronized boolean videoLivePrepare(Context context, int quality) {
        settings.put("videoLive", quality);
        return true;
    }

    public synchronized boolean videoLivePrepareCustom(Context context, int width, int height, int frameRate,
                                                       int bitRate, int keyFrameInterval, int minBitRate,
                                                       int maxBitRate, int quality) {
        settings.put("videoLive", new int[]{width, height, frameRate, bitRate, keyFrameInterval, minBitRate,
                maxBitRate, quality});
        return true;
    }

    public synchronized boolean videoLiveStart(int appId) {
        return settings.containsKey("videoLive");
    }

    public synchronized boolean videoLiveStop(int appId) {
        return settings.containsKey("videoLive");
    }

    public synchronized boolean videoLiveClose() {
        return settings.remove("videoLive") != null;
    }

    public synchronized void encodedVideoLiveStart(int appId, int streamId, int codec, int width, int height,
                                                   int frameRate, int bitRate) {
        settings.put("encodedVideoLive", appId);
    }

    public synchronized void encodedVideoLiveStop(int appId) {
        settings.remove("encodedVideoLive");
    }

    public synchronized void encodedAudioLiveStart(int appId, int streamId) {
        settings.put("encodedAudioLive", appId);
    }

    public synchronized void encodedAudioLiveStop() {
        settings.remove("encodedAudioLive");
    }

    public void pushEncodedAudioData(byte[] data, int offset, int length, int timestamp) {
    }

    public void pushPcmAudioData(byte[] data, int offset, int length, int timestamp) {
    }

    public void PushOuterAudioData(byte[] data, int offset, int length, int timestamp) {
    }

    public void PushFrames(byte[] data, int offset, int length, int width, int[] strides, int count) {
    }

    public synchronized void EnableDenoise(boolean enable) {
        settings.put("denoise", enable);
    }

    public synchronized void SetVADEnable(boolean enable) {
        settings.put("vad", enable);
    }

    public synchronized void StartAudioPreview() {
        settings.put("audioPreview", true);
    }

    public synchronized void StopAudioPreview() {
        settings.remove("audioPreview");
    }

    public synchronized void StartAudioSaver(String path, int mode) {
        settings.put("audioSaver", path);
    }

    public synchronized void StopAudioSaver() {
        settings.remove("audioSaver");
    }

    public synchronized void setReverbParameter(float dryGain, float wetGain, float roomSize, float preDelay,
                                                float damping, float width, float level) {
        settings.put("reverb", new float[]{dryGain, wetGain, roomSize, preDelay, damping, width, level});
    }

    public synchronized void setReverbExParameter(float dryGain, float wetGain, float roomSize, float preDelay,
                                                  float damping, float width, float level, float lowCut,
                                                  float highCut) {
        settings.put("reverb", new float[]{dryGain, wetGain, roomSize, preDelay, damping, width, level, lowCut,
                highCut});
    }

    public synchronized void setMixStreamConfig(int width, int height, int bitRate, int frameRate, Map layout,
                                                String params) {
        settings.put("mixStream", params);
    }

    public synchronized boolean setFlvParam(int type, long sid, int width, int height, String name, int flags,
                                            int mode) {
        settings.put("flv", name);
        return true;
    }

    public synchronized void setPublishRtmpParam(Boolean openRtmp, String destUrl, String playPath) {
        settings.put("rtmp", openRtmp ? destUrl + "/" + playPath : null);
    }

    public synchronized void setRtmpPublishExtraParam(int type, Map params) {
        settings.put("rtmpExtra." + type, params);
    }

    public synchronized void notifyRtmpStream(int type, boolean enabled, Map params) {
        settings.put("rtmpStream." + type, enabled);
    }

    public synchronized void setExtraAnchorBroadcastData(Map broadcastData, Map extraData) {
        settings.put("anchorBroadcast", broadcastData);
    }

    public synchronized boolean sidForward(int forwardType, long topSid, long subSid, int mode, boolean flag,
                                           long extra) {
        settings.put("forward." + forwardType, topSid + "/" + subSid);
        return joined;
    }
}
