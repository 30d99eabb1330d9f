package com.yy.a.velrilor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.content.ContextCompat;

import com.yy.a.velrilor.frameworks.AppInitializer;

/**
 * Device checks of the older screens.
 */
public final class ConnectivityHelper {

    private static final int SAMPLE_RATE = 8000;

    private ConnectivityHelper() {
    }

    /**
     * Whether the microphone can record: the app holds RECORD_AUDIO and a recorder on the mic
     * source starts up. Opens the device briefly, so call it off the main thread.
     */
    public static boolean isMicAvailable() {
        Context context = AppInitializer.getContext();
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            return record.getState() == AudioRecord.STATE_INITIALIZED;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }
}
