/*
 * Listener interfaces for voice messages. One follows a recording from its start, through volume
 * updates, to a finish, a cancel or a too-short failure. The other reports playback start, stop
 * and errors by tag.
 */
package com.yy.a.appmodel.notification.callback;

public interface VoiceMessageCallback {

    /**
     * 语音消息录制相关的回调
     */
    static interface VoiceRecord {
        public void onRecordingStarted();
        public void onVolumeUpdated(float level);
        public void onRecordingFinished(String tag);
        public void onRecordCanceled();
        public void onFailedForTooShort();
    }

    /**
     * 语音消息播放相关的回调
     */
    static interface VoicePlay {
        public void onPlayStart(String tag);
        public void onPlayStop(String tag);
        public void onPlayError(String tag, int error);
    }
}
