/*
 * Subscribes to the global YLKLive message stream, keeps only six audio capture message ids, and
 * replays each one on the main thread as a call on an AudioListener. The listener field starts as
 * an implementation whose methods do nothing, so with it in place the events are only logged.
 * Registration happens once per instance, from the package-private constructor.
 */
package com.yy.yylivekit.anchor;

import android.os.Message;

import com.norletix.video.MediaTypes;
import com.yy.MediaVideoManager;
import com.yy.MediaVideoSdk;
import com.yy.yylivekit.YLKLive;
import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.thread.MainThreadDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频相关事件处理类
 * @see AudioListener
 */
public class AudioEventDispatcher {
    private MediaVideoSdk session;

    /** 采集监听 */
    private AudioListener listener = new AudioListener() {
        @Override
        public void onMicStateInfo(MediaTypes.MicStateInfo info) {

        }

        @Override
        public void onAudioCaptureError(MediaTypes.AudioCaptureErrorInfo info) {

        }

        @Override
        public void onAudioCapturePts(MediaTypes.AudioCapturePTS info) {

        }

        @Override
        public void onAudioCaptureStatus(MediaTypes.AudioCaptureVolumeInfo info) {

        }

        @Override
        public void onAudioEncodeDataInfo(MediaTypes.AudioEncodeDataInfo info) {

        }

        @Override
        public void onAudioMicCaptureData(MediaTypes.AudioMicCaptureDataInfo info) {

        }
    };

    /**
     * Package-private, so only code in this package can create a dispatcher.
     */
    AudioEventDispatcher() {
        session = MediaVideoManager.getInstance().getMediaVideoSdk();
        // Registering in the constructor ties the subscription to each instance created.
        registerMessageHandlers();
    }

    /**
     * 消息处理
     */
    private void registerMessageHandlers() {
        // Built with double-brace initialization, which creates an anonymous ArrayList subclass;
        // contains() on it is a linear scan of six boxed ids.
        final List<Integer> messageIds = new ArrayList<Integer>() {
            {
                add(203);// 麦克风采集状态通知
                add(212);// 音频采集状态
                add(208);// 音频采集错误状态通知
                add(223);// 音频麦克风采集数据
                add(224);// 音频编码数据信息
                add(226);// 音频采集PTS回调

            }
        };

        YLKLive.getInstance().addMessageListener(new YLKLive.MessageListener() {
            @Override
            public void onMessage(Message msg) {
                // Every other id returns here before anything is posted to the main thread.
                if (!messageIds.contains(msg.what)) {
                    return;
                }

                // Copied into finals because the anonymous Runnable can only capture effectively
                // final locals, and so the Runnable does not read the Message itself after
                // onMessage has returned.
                final Object payload = msg.obj;
                final int what = msg.what;
                // Listener callbacks run through MainThreadDispatcher, so listener code must not
                // assume it runs on the thread that delivered the message.
                MainThreadDispatcher.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each case casts msg.obj to the type bound to its id; a payload of
                        // another type throws ClassCastException inside the posted Runnable.
                        switch (what) {
                            case 203: {
                                YLKLog.debug3("Microphone", "onMicStateInfoNotify");
                                MediaTypes.MicStateInfo info = (MediaTypes.MicStateInfo) payload;
                                listener.onMicStateInfo(info);
                                break;
                            }

                            case 208: {
                                YLKLog.debug3("Microphone", "onAudioCaptureErrorNotify");
                                MediaTypes.AudioCaptureErrorInfo info = (MediaTypes.AudioCaptureErrorInfo) payload;
                                listener.onAudioCaptureError(info);
                                break;
                            }

                            // The only case with no debug log line.
                            case 212: {
                                MediaTypes.AudioCaptureVolumeInfo info = (MediaTypes.AudioCaptureVolumeInfo) payload;
                                listener.onAudioCaptureStatus(info);
                                break;
                            }
                            case 226: {
                                YLKLog.debug3("Microphone", "onAudioCapturePTS");
                                MediaTypes.AudioCapturePTS info = (MediaTypes.AudioCapturePTS) payload;
                                listener.onAudioCapturePts(info);
                                break;
                            }

                            case 224: {
                                YLKLog.debug3("Microphone", "onAudioEncodeDataInfo");
                                MediaTypes.AudioEncodeDataInfo info = (MediaTypes.AudioEncodeDataInfo) payload;
                                listener.onAudioEncodeDataInfo(info);
                                break;
                            }

                            case 223: {
                                YLKLog.debug3("Microphone", "onAudioMicCaptureData");
                                MediaTypes.AudioMicCaptureDataInfo info = (MediaTypes.AudioMicCaptureDataInfo) payload;
                                listener.onAudioMicCaptureData(info);
                                break;
                            }
                        }
                    }
                });
            }
        });
    }
}
