/*
 * Wraps native audio playback and recording controls and relays their progress and state events to
 * Java observers. Player and recorder controls are native static methods. Each protected static
 * on… method passes its arguments unchanged to the observer that NotificationCenter.INSTANCE
 * returns for AudioProxyCallback.AudioPlayer or AudioProxyCallback.AudioRecorder.
 */
package com.yy.sdk;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.sdk.callback.AudioProxyCallback;

public class AudioProxy {

    private static String TAG = "astroboy_AudioProxy";

    /**
     * startPlayer and startRecorder are the only controls here that return a status; stop, pause
     * and resume give no result.
     */
    public static native boolean startPlayer(String path);

    public static native void stopPlayer();

    public static native void pausePlayer();

    public static native void resumePlayer();

    public static native boolean startRecorder(String path, int duration);

    public static native void stopRecorder();

    public static native int recordedDurationMs();

    /**
     * Player events go to the AudioPlayer observer and recorder events to the AudioRecorder
     * observer, so a listener for one interface receives none of the other's events.
     */
    protected static void onAudioPlayerProgressPlayed(int position, int duration) {
        NotificationCenter.INSTANCE.getObserver(AudioProxyCallback.AudioPlayer.class)
                .onAudioPlayerProgressPlayed(position, duration);
    }

    protected static void onAudioPlayerPaused() {
        NotificationCenter.INSTANCE.getObserver(AudioProxyCallback.AudioPlayer.class).onAudioPlayerPaused();
    }

    protected static void onAudioPlayerStopped(String path) {
        NotificationCenter.INSTANCE.getObserver(AudioProxyCallback.AudioPlayer.class).onAudioPlayerStopped(path);
    }

    protected static void onAudioPlayerFinished(String path) {
        NotificationCenter.INSTANCE.getObserver(AudioProxyCallback.AudioPlayer.class).onAudioPlayerFinished(path);
    }

    /**
     * duration arrives as an int and voiceLength as a float; both are forwarded without
     * conversion.
     */
    protected static void onAudioRecorderProgressRecorded(int duration, float voiceLength) {
        NotificationCenter.INSTANCE.getObserver(AudioProxyCallback.AudioRecorder.class)
                .onAudioRecorderProgressRecorded(duration, voiceLength);
    }

    protected static void onAudioRecorderStopped(String path) {
        NotificationCenter.INSTANCE.getObserver(AudioProxyCallback.AudioRecorder.class).onAudioRecorderStopped(path);
    }
}
