package com.yy.a.velrilor.device;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** What the device has plugged in. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A wired or Bluetooth headset is the audio output. */
    public static boolean isHeadsetPlugged(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return false;
        }
        for (AudioDeviceInfo device : audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            switch (device.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
