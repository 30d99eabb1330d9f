package com.bratevik.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bratevik.utils.Logger;

/**
 * Watches the network for the signal SDK while it runs: the connection kind and the carrier.
 */
public class LorlaTorService {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    public static final int ISP_UNKNOWN = 0;
    public static final int ISP_MOBILE = 1;
    public static final int ISP_UNICOM = 2;
    public static final int ISP_TELECOM = 3;

    private final Context mContext;
    private BroadcastReceiver mReceiver;

    public LorlaTorService(Context context) {
        mContext = context;
    }

    public void start() {
        if (mReceiver != null) {
            return;
        }
        updateNetInfo(mContext);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetInfo(context);
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (mReceiver != null) {
            try {
                mContext.unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e) {
                Logger.info("LorlaTorService", "receiver was not registered");
            }
            mReceiver = null;
        }
    }

    public static void updateNetInfo(Context ctx) {
        int type = NET_NONE;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                type = info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
            }
        } catch (Exception e) {
            Logger.info("LorlaTorService", "updateNetInfo failed: " + e);
        }
        Logger.info("LorlaTorService", "net type=" + type);
    }

    /**
     * The carrier from the SIM's MCC+MNC.
     */
    public static int getISPType(Context ctx) {
        String op = null;
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            op = tm == null ? null : tm.getSimOperator();
        } catch (Exception e) {
            Logger.info("LorlaTorService", "getSimOperator failed: " + e);
        }
        if (op == null) {
            return ISP_UNKNOWN;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46007":
                return ISP_MOBILE;
            case "46001":
            case "46006":
                return ISP_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return ISP_TELECOM;
            default:
                return ISP_UNKNOWN;
        }
    }
}
