package com.norletix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.duowan.mobile.utils.MediaLog;
import com.yy.MediaVideoManager;

/**
 * Watches the wired headset while the media SDK is up: with a headset plugged in the loudspeaker
 * is turned off, and it is turned back on when the headset is pulled.
 */
public class DeviceMonitor {
    private final Context context;
    private BroadcastReceiver receiver;

    public DeviceMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                boolean plugged = intent.getIntExtra("state", 0) == 1;
                MediaLog.info(DeviceMonitor.this, "[device] headset plugged %b", plugged);
                MediaVideoManager.getInstance().getMediaVideoSdk().applyFlag(!plugged);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
