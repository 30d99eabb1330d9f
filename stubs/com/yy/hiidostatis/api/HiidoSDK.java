// Stand-in for the Hiido statistics SDK (com.yy.hiidostatis, not served by any registry): reports
// are written to the log under the tag "HiidoSDK" and sent nowhere; the device id (hdid) is a
// random id kept in the app's preferences.
package com.yy.hiidostatis.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.yy.hiidostatis.defs.d;
import com.yy.hiidostatis.defs.obj.Property;

import java.net.NetworkInterface;
import java.util.UUID;

public class HiidoSDK {

    /** Receives the device id once it is known. */
    public interface a {
        void onHdidReceived(String hdid);
    }

    /** When a page-leave report is sent. */
    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    static final String TAG = "HiidoSDK";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    private final d statisApi = new d();
    private volatile String hdid;

    public static HiidoSDK a() {
        return INSTANCE;
    }

    /** The statistics API behind this SDK. */
    public d c() {
        return statisApi;
    }

    /** Device id: made once per install and kept in preferences. */
    public String c(Context context) {
        if (hdid == null && context != null) {
            synchronized (this) {
                if (hdid == null) {
                    SharedPreferences prefs = context.getSharedPreferences("hiido_statis", Context.MODE_PRIVATE);
                    String saved = prefs.getString("hdid", null);
                    if (saved == null) {
                        saved = UUID.randomUUID().toString().replace("-", "");
                        prefs.edit().putString("hdid", saved).apply();
                    }
                    hdid = saved;
                }
            }
        }
        return hdid;
    }

    /** Hardware id of the device (Android id; the IMEI is not open to apps). */
    public String a(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** MAC address of the first interface that shows one, or "". */
    public String b(Context context) {
        try {
            for (NetworkInterface nif : java.util.Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Log.w(TAG, "no mac address: " + e);
        }
        return "";
    }

    public void a(Context context, a listener) {
        if (listener != null) {
            listener.onHdidReceived(c(context));
        }
    }

    /** Reports a content record under an act name. */
    public void a(String act, StatisContent content) {
        statisApi.a(act, content, true, true);
    }

    public void a(long uid, String eventId, String value) {
        report("event uid=" + uid + " id=" + eventId + " value=" + value);
    }

    public void a(long uid, String eventId, String value, Property property) {
        report("event uid=" + uid + " id=" + eventId + " value=" + value + " property=" + property);
    }

    /** Reports the result of a numbered job. */
    public void a(int id, String path, long subject, String result) {
        report("result id=" + id + " path=" + path + " subject=" + subject + " result=" + result);
    }

    /** A page comes to the front. */
    public void a(long uid, String page) {
        report("page resume uid=" + uid + " page=" + page);
    }

    /** A page goes away. */
    public void a(String page, PageActionReportOption option) {
        report("page leave page=" + page + " option=" + option);
    }

    static void report(String line) {
        Log.i(TAG, line);
    }
}
