// Stand-in for the video SDK's entry point (com.yy.mediaframework.YYVideoSDK), which no registry
// serves: it keeps its settings and hands passthrough data down and up.
package com.yy.mediaframework;

import android.content.Context;

import java.util.HashMap;

public class YYVideoSDK {
    private static final YYVideoSDK instance = new YYVideoSDK();

    private Context context;
    private String appKey;
    private boolean venusEnabled;
    private IYYVideoLib2YCloud upListener;

    public static YYVideoSDK getInstance() {
        return instance;
    }

    public void initSDK(Context context, String processName, String appKey, String osVersion, String model,
                        String extra) {
        this.context = context;
        this.appKey = appKey;
    }

    public void enableVenusLibrary(boolean enable) {
        venusEnabled = enable;
    }

    public void setYYVideoLib2YCloudListener(IYYVideoLib2YCloud listener) {
        upListener = listener;
    }

    /**
     * Data coming down from the media engine; the SDK answers with its own statistics upward.
     */
    public void setPassthroughDataDown(int code, HashMap map) {
        if (upListener != null) {
            upListener.onPassthroughDataUp(2, 1, map);
        }
    }

    private com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel performanceLevel;

    /** The effects' cost the device can bear; kept for the effects the SDK applies. */
    public void setPhonePerformanceLevel(com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel level) {
        performanceLevel = level;
    }
}
