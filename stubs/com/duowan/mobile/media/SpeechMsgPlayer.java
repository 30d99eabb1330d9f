// Stand-in for the media library's voice-message player (com.duowan.mobile.media.SpeechMsgPlayer),
// which no registry serves. It plays a file written by SpeechMsgRecorder without a speaker: it
// walks the recorded level samples in real time, reporting progress every 100 ms, and reports the
// end of the file.
package com.duowan.mobile.media;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeechMsgPlayer {

    public interface SpeechMsgPlayerNotify {
        void OnAudioPlayStatus(int nowPlayTime, int totalPlayTime, int volume);

        void OnAudioPlayError();

        void OnStopPlayData(int nowPlayTime, int totalPlayTime);

        void OnReachMaxPlayTime(int nowPlayTime, int totalPlayTime);
    }

    private final String fileName;
    private SpeechMsgPlayerNotify notify;
    private byte[] levels;
    private int totalMs;
    private int playedMs;
    private ScheduledExecutorService ticker;

    public SpeechMsgPlayer(String fileName) {
        this.fileName = fileName;
    }

    public boolean Open() {
        try (DataInputStream in = new DataInputStream(new FileInputStream(fileName))) {
            if (in.readInt() != SpeechMsgRecorder.MAGIC) {
                return false;
            }
            totalMs = in.readInt();
            levels = new byte[in.available()];
            in.readFully(levels);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void SetPlayerNotify(SpeechMsgPlayerNotify notify) {
        this.notify = notify;
    }

    public synchronized void Start() {
        if (levels == null) {
            if (notify != null) {
                notify.OnAudioPlayError();
            }
            return;
        }
        if (ticker != null) {
            return;
        }
        playedMs = 0;
        ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, SpeechMsgRecorder.TICK_MS, SpeechMsgRecorder.TICK_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void tick() {
        if (ticker == null) {
            return;
        }
        playedMs = Math.min(playedMs + SpeechMsgRecorder.TICK_MS, totalMs);
        int index = playedMs / SpeechMsgRecorder.TICK_MS - 1;
        int volume = index >= 0 && index < levels.length ? levels[index] : 0;
        if (notify != null) {
            notify.OnAudioPlayStatus(playedMs, totalMs, volume);
        }
        if (playedMs >= totalMs) {
            if (notify != null) {
                notify.OnReachMaxPlayTime(playedMs, totalMs);
            }
            Stop();
        }
    }

    public synchronized void Stop() {
        if (ticker == null) {
            return;
        }
        ticker.shutdown();
        ticker = null;
        if (notify != null) {
            notify.OnStopPlayData(playedMs, totalMs);
        }
    }

    public synchronized void Destroy() {
        Stop();
        notify = null;
        levels = null;
    }
}
