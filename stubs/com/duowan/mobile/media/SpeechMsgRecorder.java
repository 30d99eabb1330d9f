// Stand-in for the media library's voice-message recorder (com.duowan.mobile.media.SpeechMsgRecorder),
// which no registry serves. There is no microphone behind it: it records silence, one level sample
// per 100 ms, and writes a small file ("SPCH", duration in ms, the samples) that SpeechMsgPlayer
// and MediaFileUtil read back.
package com.duowan.mobile.media;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeechMsgRecorder {
    static final int MAGIC = 0x53504348; // "SPCH"
    static final int TICK_MS = 100;

    public interface SpeechMsgRecorderNotify {
        void OnAudioRecordError();

        void OnReachMaxDuration(int duration, int flag);

        void OnAudioVolumeVisual(int volume, int level);

        void OnStopRecordData(int result, int length);
    }

    private final String fileName;
    private final long uid;
    private final int codecType;
    private final int maxTimeMs;
    private final ByteArrayOutputStream levels = new ByteArrayOutputStream();
    private SpeechMsgRecorderNotify notify;
    private ScheduledExecutorService ticker;
    private long startTime;
    private int durationMs;

    public SpeechMsgRecorder(String fileName, long uid, int codecType, int maxTimeMs) {
        this.fileName = fileName;
        this.uid = uid;
        this.codecType = codecType;
        this.maxTimeMs = maxTimeMs;
    }

    public boolean Open() {
        File file = new File(fileName);
        try {
            return (file.exists() || file.createNewFile()) && file.canWrite();
        } catch (IOException e) {
            return false;
        }
    }

    public void SetRecorderNotify(SpeechMsgRecorderNotify notify) {
        this.notify = notify;
    }

    public synchronized void Start() {
        if (ticker != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
    }

    private synchronized void tick() {
        if (ticker == null) {
            return;
        }
        int level = 0;
        levels.write(level);
        if (notify != null) {
            notify.OnAudioVolumeVisual(0, level);
        }
        if (System.currentTimeMillis() - startTime >= maxTimeMs) {
            if (notify != null) {
                notify.OnReachMaxDuration(maxTimeMs, 0);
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
        durationMs = (int) Math.min(System.currentTimeMillis() - startTime, maxTimeMs);
        byte[] samples = levels.toByteArray();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(fileName))) {
            out.writeInt(MAGIC);
            out.writeInt(durationMs);
            out.write(samples);
            out.flush();
            if (notify != null) {
                notify.OnStopRecordData(0, out.size());
            }
        } catch (IOException e) {
            if (notify != null) {
                notify.OnAudioRecordError();
            }
        }
    }

    public synchronized void Destroy() {
        Stop();
        notify = null;
        levels.reset();
    }
}
