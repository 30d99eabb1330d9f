/*
 * Implements the video player's IVideoLibInfoExt by delegating and holds no state of its own.
 * Identity queries read ProtoDb, the current YLKLive channel and the LiveSession context. Config,
 * codec and render notifications go to the media video SDK from MediaVideoManager, and hardware
 * codec queries go to HwCodecConfig. Each call reads the current values at call time.
 */
package com.yy.yylivekit;

import android.content.Context;

import com.norletix.video.HwCodecConfig;
import com.norletix.video.MediaVideoImp;
import com.yy.MediaVideoManager;
import com.yy.videoplayer.IVideoLibInfoExt;
import com.yy.videoplayer.render.VideoRenderNotify;
import com.bratevik.db.ProtoDb;

import java.util.ArrayList;
import java.util.Map;

public class VideoLibInfoProvider implements IVideoLibInfoExt {
    @Override
    public long getUid() {
        return ProtoDb.getUid();
    }

    @Override
    public long getTopSid() {
        // Stays 0 when there is no live instance or no channel yet.
        long topSid = 0;
        YLKLive live = YLKLive.getInstance();
        if (live != null && live.getChannel() != null) {
            topSid = live.getChannel().topSid;
        }
        return topSid;
    }

    @Override
    public long getSubSid() {
        // Same fallback as getTopSid: 0 without a live instance or channel.
        long subSid = 0;
        YLKLive live = YLKLive.getInstance();
        if (live != null && live.getChannel() != null) {
            subSid = live.getChannel().subSid;
        }
        return subSid;
    }

    @Override
    public String getPackageName() {
        // Needs LiveSession.init to have stored a context first. Before that, getContext returns
        // null and this call throws NullPointerException.
        return LiveSession.getInstance().getContext().getPackageName();
    }

    @Override
    public boolean isLibraryLoaded() {
        return MediaVideoImp.isLoaded();
    }

    @Override
    public int getConfig(int key) {
        // The key goes to the SDK's getCodeValue unchanged, and its answer is returned as is.
        return MediaVideoManager.getInstance().getMediaVideoSdk().getCodeValue(key);
    }

    @Override
    public void setConfigs(int key, Map<Integer, Integer> configs) {
        // The key and map are handed to setIntMap unchanged.
        MediaVideoManager.getInstance().getMediaVideoSdk().setIntMap(key, configs);
    }

    @Override
    public void notifyHardwareCodecConfigured(boolean hasInited, boolean supportAutoConfig, boolean isSupported, boolean closeOption) {
        // The four flags reach setFlags in the same order as received.
        MediaVideoManager.getInstance().getMediaVideoSdk().setFlags(hasInited, supportAutoConfig, isSupported, closeOption);
    }

    @Override
    public void onCoefficientOfVariationOfRenderInterval(long topSid, long subSid, long timestamp, double e) {
        // The channel ids, timestamp and render-interval coefficient are forwarded as given.
        MediaVideoManager.getInstance().getMediaVideoSdk().setRateParams(topSid, subSid, timestamp, e);
    }

    @Override
    public void onViewPlayEventNotify(long topSid, long subSid, int playEvent, long secTime) {
        MediaVideoManager.getInstance().getMediaVideoSdk().setStreamParamsExt(topSid, subSid, playEvent, secTime);
    }

    @Override
    public void onVideoRenderNotify(ArrayList<VideoRenderNotify> list) {
        MediaVideoManager.getInstance().getMediaVideoSdk().setRenderNotifies(list);
    }

    @Override
    public void onFirstFrameRenderNotify(long firstRenderTime, long videoWidth, long videoHeight, long vSeq, int downLinkType) {
        // The first-render time, frame size, sequence and downlink type reach setBitrateParams in
        // this order.
        MediaVideoManager.getInstance().getMediaVideoSdk().setBitrateParams(firstRenderTime, videoWidth, videoHeight, vSeq, downLinkType);
    }

    @Override
    public Context hwCodecConfigGetmCtx() {
        return HwCodecConfig.getContext();
    }

    @Override
    public void hwCodecConfigSetRunTimeStamp(String codecName, long runtimeStamp) {
        HwCodecConfig.setRunTimeStamp(codecName, runtimeStamp);
    }

    @Override
    public boolean hwCodecConfigGetIsRooted() {
        return HwCodecConfig.isRooted();
    }

    @Override
    public void onFirstFrameSeeNotify(long frameSeeTime, long videoWidth, long videoHeight) {
        MediaVideoManager.getInstance().getMediaVideoSdk().setLongTriple(frameSeeTime, videoWidth, videoHeight);
    }

    @Override
    public void onHardwareDecodeWrongFrameNotify(long uid, String codecName, byte[] sps, byte[] pps) {

    }

    @Override
    public void onHardwareDecodeErrorNotify(long topSid, long subSid, int type) {
        // The channel ids and error type are forwarded to setStreamParams.
        MediaVideoManager.getInstance().getMediaVideoSdk().setStreamParams(topSid,  subSid,  type);
    }


}
