// Stand-in for the media engine's SDK interface (com.yy.MediaVideoSdk), which no registry serves:
// the members com.norletix.video.MediaVideoImp implements and the live kit calls.
package com.yy;

import android.content.Context;
import android.os.Handler;

import com.bratevik.outlet.SdkConfig;
import com.duowan.mobile.Constant;
import com.duowan.mobile.media.SpeechMsgPlayer;
import com.duowan.mobile.media.SpeechMsgRecorder;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.norletix.video.EncodedVideoFrame;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.yy.videoplayer.videoview.YSpVideoView;

import java.util.ArrayList;
import java.util.Map;

public interface MediaVideoSdk {
    boolean applyFlag(boolean loudspeakerOn);

    void initVideoSdk(Context context, SdkConfig.SendOptions sendOpt);

    void release();

    void setHandler(Handler handler);

    void removeHandler(Handler handler);

    void setMirror(boolean flag);

    void setAudioSceneMode(Constant.AudioSceneMode mode);

    void stop();

    void setMute(boolean on);

    void attachVideoView(YSpVideoView videoView);

    void detachVideoView(YSpVideoView videoView);

    void setPaused(boolean pause);

    void setLongParams(long uid, long sid, long subSid);

    void start();

    void setChannelMetaData(int chFlag, Map<Long, MediaInvoke.ChannelMetaData> data);

    void setSpeechRecorderNotify(String fileName, SpeechMsgRecorder.SpeechMsgRecorderNotify notify);

    void pause();

    void reset();

    void setSpeechPlayerNotify(String fileName, SpeechMsgPlayer.SpeechMsgPlayerNotify notify);

    void setIntMap(int appId, Map<Integer, Integer> configs);

    int getCodeValue(int configKey);

    void setVolume(int state);

    void setFlags(boolean defaultEncoderHard, boolean forceEncoderSoft, boolean defaultDecoderHard,
                  boolean forceDecoderSoft);

    void setStreamParams(long sid, long subSid, int result);

    void setBitrateParams(long sid, long subSid, long ts, long costTime, int bitrate);

    void setVideoListener(EncodedVideoFrame frame);

    boolean isActive(int gain);

    void setByteIntMap(Map<Byte, Integer> data);

    void setLongTriple(long sid, long subSid, long ts);

    void setStreamParamsExt(long userGroupId, long streamId, int eventType, long ts);

    void setRenderNotifies(ArrayList<VideoRenderNotify> data);

    void setRateParams(long userGroupId, long streamId, long userId, double rate);

    void runOnYYMobileThread(Runnable task);

    void setDimension(int appId, int sceneId);

    void setLiveGroupInfos(Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamAnchor,
                           Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupsAnchor,
                           Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streamsAudience,
                           Map<Integer, ArrayList<MediaInvoke.LiveGroupInfo>> groupsAudience);

    void notifyListEvent(int appId, String streamName, boolean isVideo, ArrayList<String> sendStreamNames,
                         Map<Integer, Integer> publishConfig);

    void notifyListEventById(int appId, String streamName, boolean isVideo, ArrayList<String> sendStreamIds,
                             Map<Integer, Integer> publishConfig);

    void notifyListEventWithCode(int appId, String streamName, boolean isAv, ArrayList<String> streamIds,
                                 Map<Integer, Integer> publishConfig);

    void notifyStringEventWithMap(int appId, String streamName, Map<Integer, Integer> configs);

    void notifyStringEvent(int appId, String streamName);

    void setTextEvent(int appId, String streamName);

    void sendData(byte[] data, int size);

    long getPosition();

    long getDuration();

    void setLocalMute(boolean flag);

    void setRemoteMute(boolean flag);

    void setLiveStreams(Map<Integer, ArrayList<MediaInvoke.LiveStreamInfo>> streams);

    void setIntMaps(Map<Integer, Integer> configInt, Map<Integer, String> configStr);

    void sendBytes(byte[] token);
}
