package com.norletix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.duowan.mobile.utils.MediaLog;
import com.yy.MediaVideoManager;

/**
 * Watches connectivity while the media SDK is up and hands each change of network type to the
 * media session (0 Wi-Fi, 2 none, 3 to 6 for 2G to 5G, 127 other).
 */
public class NetworkMonitor {
    private final Context context;
    private BroadcastReceiver receiver;
    private int lastType = -1;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int type = getNetworkType(c);
                if (type != lastType) {
                    lastType = type;
                    MediaLog.info(NetworkMonitor.this, "[net] network type %d", type);
                    MediaVideoManager.getInstance().getMediaVideoSdk().setVolume(type);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null || !ni.isAvailable()) {
            return 2;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileNetworkType(context);
        }
        return 127;
    }

    /**
     * Maps the telephony network type to 3 (2G), 4 (3G), 5 (4G), 6 (5G) or 127 when unknown.
     */
    public static int getMobileNetworkType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type;
        try {
            type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getNetworkType();
        } catch (SecurityException e) {
            return 127;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 6;
            default:
                return 127;
        }
    }
}
