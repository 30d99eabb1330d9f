/*
 * Wraps the shared MediaVideoSdk engine and turns its handler messages into events for the host's
 * listener. init must run first, because it sets mediaEngine and every engine call goes through
 * that field. The engine posts Messages to the BackgroundWorker whose handler init passes on.
 * onMessage dispatches each message by code to private handlers, which update micState or post a
 * MediaStateEvent, MediaErrorEvent or MediaLossEvent. The listener is found lazily through
 * ensureListener.
 */
package com.yy.velrilor.kernel.media;

import android.annotation.SuppressLint;
import android.os.Message;

import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.a.velrilor.basesdk.component.ComponentHost;
import com.yy.app.velrilor.basesdk.event.EventListener;
import com.yy.a.velrilor.basesdk.media.event.MediaErrorEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaLossEvent;
import com.yy.a.velrilor.basesdk.media.event.MediaStateEvent;
import com.yy.core.velrilor.frameworks.utils.BackgroundWorker;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;

class MediaCore {

    private static final String TAG = "kernel.MediaCore";

    private ComponentHost host;
    private EventListener listener;
    private MediaVideoSdk mediaEngine;
    /**
     * Starts at 2, the value isMicOpen treats as open, and is overwritten by each mic state
     * message.
     */
    private int micState = 2;
    private boolean audioEnabled = true;

    /**
     * Clears the flag read by isAudioEnabled and calls setMirror(false) on the engine; unmuteAudio
     * reverses both.
     */
    void muteAudio() {
        audioEnabled = false;
        mediaEngine.setMirror(false);
    }

    void unmuteAudio() {
        audioEnabled = true;
        mediaEngine.setMirror(true);
    }

    public void release() {
        mediaEngine.stop();
    }

    boolean isMicOpen() {
        return micState == 2;
    }

    boolean isAudioEnabled() {
        return audioEnabled;
    }

    void setVideoCaptureEnabled(boolean enabled) {
        mediaEngine.setPaused(enabled);
    }

    void setAudioCaptureEnabled(boolean enabled) {
        mediaEngine.setMute(enabled);
    }

    void setSpeakerEnabled(boolean enabled) {
        mediaEngine.applyFlag(enabled);
    }

    void setCaptureMode(int mode) {
        mediaEngine.isActive(mode);
    }

    /**
     * Hands the engine four empty maps; the lint suppression silences the sparse-array suggestion
     * for these maps.
     */
    @SuppressLint("UseSparseArrays")
    void clearMetaData() {
        mediaEngine.setLiveGroupInfos(new HashMap(), new HashMap(), new HashMap(), new HashMap());
    }

    /**
     * Built together with the object; init gives its handler to the engine, and each message sent
     * there reaches onMessage.
     */
    private BackgroundWorker handler = new BackgroundWorker() {

        @Override
        public void onMessage(Message msg) {
            Logger.info(TAG, "handleMessage what:%d", msg.what);
            switch (msg.what) {
                // Codes 203 and 205 skip a null payload; the other cases pass the payload on
                // unchecked.
                case 203: {
                    MediaTypes.MicStateInfo micStateInfo = (MediaTypes.MicStateInfo) msg.obj;
                    if (micStateInfo != null)
                        onMicStateInfo(micStateInfo.state);
                }
                break;

                case 101: {
                    MediaTypes.VideoLinkInfo videoLinkInfo = (MediaTypes.VideoLinkInfo) msg.obj;
                    onVideoLinkInfo(videoLinkInfo);
                }
                break;
                case 130: {
                    MediaTypes.VideoViewLossNotifyInfo viewLossNotifyInfo = (MediaTypes.VideoViewLossNotifyInfo) msg.obj;
                    onVideoViewerLoss(viewLossNotifyInfo);
                    break;
                }
                case 131: {
                    MediaTypes.VideoPublisherLossNotifyInfo publisherLossNotifyInfo = (MediaTypes.VideoPublisherLossNotifyInfo) msg.obj;
                    onVideoPublisherLoss(publisherLossNotifyInfo);
                }
                break;
                case 205: {
                    MediaTypes.ChannelAudioStateInfo audioStateInfo = (MediaTypes.ChannelAudioStateInfo) msg.obj;
                    if (audioStateInfo != null) {
                        onChannelAudioState(audioStateInfo.state);
                    }
                }
                break;

            }
        }
    };

    private void onChannelAudioState(int state) {
        if (ensureListener()) {
            Logger.info(TAG, "onChannelAudioStateNotify state = %d", state);
            listener.onEvent(new MediaStateEvent(state));
        }
    }

    /**
     * Stores the host for later listener lookup and points the engine's callbacks at the worker.
     */
    public void init(ComponentHost host) {
        this.host = host;
        mediaEngine = MediaVideoManager.getInstance().getMediaVideoSdk();
        mediaEngine.setHandler(handler.getHandler());
    }

    /**
     * micState is updated even when no listener exists, so isMicOpen stays current.
     */
    private void onMicStateInfo(int state) {
        micState = state;
        if (ensureListener()) {
            Logger.info(TAG, "onMicStateInfoNotify state:%d", state);
            listener.onEvent(new MediaErrorEvent(state));
        }
    }

    private void onVideoLinkInfo(MediaTypes.VideoLinkInfo videoLinkInfo) {
        Logger.info(TAG, "video link info state:%d,channelId:%d", videoLinkInfo.state, videoLinkInfo.channelId);
    }

    /**
     * Reads the codeNone entry of statMap: a value of 1 sets lossFrameBy to 1, and any other value
     * leaves the event's default. This handler and onVideoViewerLoss use the listener field
     * directly, so they post only after an earlier ensureListener call has found a listener.
     */
    private void onVideoPublisherLoss(MediaTypes.VideoPublisherLossNotifyInfo info) {
        MediaLossEvent mediaLossEvent = new MediaLossEvent();
        int flag = info.statMap.get(MediaTypes.ReservedBpCodes.codeNone).intValue();
        boolean IS_FROM_SDK = (flag == 1);
        if (IS_FROM_SDK) {
            mediaLossEvent.lossFrameBy = 1;
        }
        Logger.info(TAG, "---onVideoPublisherLossNotify---");
        if (null != listener) {
            listener.onEvent(mediaLossEvent);
        }
    }

    private void onVideoViewerLoss(MediaTypes.VideoViewLossNotifyInfo info) {
        MediaLossEvent mediaLossEvent = new MediaLossEvent();
        // The viewer stat value is copied into lossFrameBy as is.
        mediaLossEvent.lossFrameBy = info.statMap.get(MediaTypes.ReservedDmCodes.codeNone).intValue();
        Logger.info(TAG, "---onVideoViewerLossNotify lossFrameBy %d---", mediaLossEvent.lossFrameBy);
        if (null != listener) {
            listener.onEvent(mediaLossEvent);
        }
    }

    /**
     * Caches the first listener found. While none is found it retries on each call, and before
     * init it returns false.
     */
    private boolean ensureListener() {
        if (listener != null) {
            return true;
        }
        if (host != null) {
            listener = host.getComponentById(3, EventListener.class);
            return listener != null;
        }
        return false;
    }
}
