// Stand-in for the video player's host callbacks (com.yy.videoplayer.IVideoLibInfoExt), which no
// registry serves: what the player asks of and reports to the app.
package com.yy.videoplayer;

import android.content.Context;

import com.yy.videoplayer.render.VideoRenderNotify;

import java.util.ArrayList;
import java.util.Map;

public interface IVideoLibInfoExt {
    long getUid();

    long getTopSid();

    long getSubSid();

    String getPackageName();

    boolean isLibraryLoaded();

    int getConfig(int key);

    void setConfigs(int key, Map<Integer, Integer> configs);

    void notifyHardwareCodecConfigured(boolean hasInited, boolean supportAutoConfig, boolean isSupported,
                                       boolean closeOption);

    void onCoefficientOfVariationOfRenderInterval(long topSid, long subSid, long timestamp, double e);

    void onViewPlayEventNotify(long topSid, long subSid, int playEvent, long secTime);

    void onVideoRenderNotify(ArrayList<VideoRenderNotify> list);

    void onFirstFrameRenderNotify(long firstRenderTime, long videoWidth, long videoHeight, long vSeq,
                                  int downLinkType);

    Context hwCodecConfigGetmCtx();

    void hwCodecConfigSetRunTimeStamp(String codecName, long runtimeStamp);

    boolean hwCodecConfigGetIsRooted();

    void onFirstFrameSeeNotify(long frameSeeTime, long videoWidth, long videoHeight);

    void onHardwareDecodeWrongFrameNotify(long uid, String codecName, byte[] sps, byte[] pps);

    void onHardwareDecodeErrorNotify(long topSid, long subSid, int type);
}
