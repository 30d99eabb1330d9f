package com.yy.core.velrilor.frameworks.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.yy.a.velrilor.frameworks.AppInitializer;

/**
 * The device's connection and SIM carrier.
 */
public class NetworkUtils2 {

    private static final int GENERATION_NONE = -1;
    private static final int GENERATION_UNKNOWN = 0;
    private static final int GENERATION_WIFI = 1;
    private static final int GENERATION_2G = 2;
    private static final int GENERATION_3G = 3;
    private static final int GENERATION_4G = 4;

    /**
     * Whether the device has a connected network, judged with the context AppInitializer was given;
     * false before AppInitializer.init.
     */
    public static boolean isNetworkConnected() {
        Context context = AppInitializer.getContext();
        return context != null && getActiveNetwork(context) != null;
    }

    /**
     * Whether the connection in use is Wi-Fi (or cable), judged as isNetworkConnected does.
     */
    public static boolean isWifiConnected() {
        Context context = AppInitializer.getContext();
        return context != null && getNetworkGeneration(context) == GENERATION_WIFI;
    }

    /**
     * -1 without a connection, 1 on Wi-Fi (or cable), 2, 3 or 4 for a mobile network of that
     * generation (5G counts as 4), 0 when the kind cannot be told.
     */
    public static int getNetworkGeneration(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null) {
            return GENERATION_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return GENERATION_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileGeneration(info.getSubtype());
            default:
                return GENERATION_UNKNOWN;
        }
    }

    /**
     * The generation of {@link #getNetworkGeneration} as text, e.g. "1" on Wi-Fi.
     */
    public static String getNetworkTypeCode(Context context) {
        return String.valueOf(getNetworkGeneration(context));
    }

    /**
     * "CMCC", "UNICOM" or "CTL" for the three Chinese carriers, told by the SIM's operator code;
     * "UNKNOWN" for any other SIM or none.
     */
    public static String getCarrierName(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getSimOperator() : null;
        if (operator != null) {
            switch (operator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "CMCC";
                case "46001":
                case "46006":
                case "46009":
                    return "UNICOM";
                case "46003":
                case "46005":
                case "46011":
                    return "CTL";
                default:
                    break;
            }
        }
        return "UNKNOWN";
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    private static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return GENERATION_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return GENERATION_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return GENERATION_4G;
            default:
                return GENERATION_UNKNOWN;
        }
    }
}
