package com.bratevik.util;

import android.content.Context;

/**
 * Holds what the SDK's metrics reports are tagged with: the statistics app key and the app
 * version.
 */
public class HiidoMetricsHelper {
    private Context mContext;
    private String mAppKey;
    private String mVer;

    public void init(Context ctx, String appKey, String ver) {
        mContext = ctx;
        mAppKey = appKey;
        mVer = ver;
    }
}
