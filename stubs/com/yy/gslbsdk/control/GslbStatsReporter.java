// Stand-in for the HTTP DNS SDK's statistics (com.yy.gslbsdk.control.GslbStatsReporter): logs.
package com.yy.gslbsdk.control;

import android.util.Log;

import java.util.Arrays;

public class GslbStatsReporter {
    private static final GslbStatsReporter INSTANCE = new GslbStatsReporter();

    public static GslbStatsReporter instance() {
        return INSTANCE;
    }

    public void reportRefresh(String[] hosts, String extra) {
        Log.i("GslbStats", "refresh " + Arrays.toString(hosts) + " " + extra);
    }
}
