/*
 * Reacts to headset plug and audio-becoming-noisy broadcasts by turning channel hands-free mode on
 * only when neither a wired headset nor Bluetooth A2DP audio is present, then aborts the
 * broadcast.
 */
package com.yy.velrilor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.yy.sdk.ChannelModel;

public class AudioStreamReceiver extends BroadcastReceiver {
    private boolean enabled = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                || Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // Audio-becoming-noisy intents carry no "state" extra, so the default of 0 counts them
            // as unplugged. Hands-free then follows the Bluetooth A2DP state alone.
            AudioManager audioManager = (AudioManager)  context.getSystemService(Context.AUDIO_SERVICE);
            boolean isHeadsetOn = intent.getIntExtra("state", 0) == 1; // 0表示拔掉，1表示插上
            Log.e("AudioStreamReceiver", String.format("isBluetoothA2dpOn %s, isHeadsetOn %s", audioManager.isBluetoothA2dpOn(), isHeadsetOn));
            // 没有耳机或蓝牙设备时才开启免提
            ChannelModel.handsfree(!(audioManager.isBluetoothA2dpOn() || isHeadsetOn));
            abortBroadcast(); // 丢弃这个广播,不让系统原生的广播接收者接收到它
        }
    }

}
