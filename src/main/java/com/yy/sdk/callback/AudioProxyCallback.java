package com.yy.sdk.callback;

/**
 * Observers of the native audio player and recorder (AudioProxy), added to NotificationCenter.
 */
public interface AudioProxyCallback {

    public static interface AudioPlayer {
        void onAudioPlayerProgressPlayed(int position, int duration);

        void onAudioPlayerPaused();

        void onAudioPlayerStopped(String path);

        void onAudioPlayerFinished(String path);
    }

    public static interface AudioRecorder {
        void onAudioRecorderProgressRecorded(int duration, float voiceLength);

        void onAudioRecorderStopped(String path);
    }
}
