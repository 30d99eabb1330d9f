// Stand-in for the web-activity SDK's service (com.earning.activity.WebActService). The activity
// server is reached through the signalling SDK, which is not here: each request is logged with its
// size and gets no answer.
package com.earning.activity;

import android.util.Log;

import com.webact.sdk.api.WebActByteCallback;
import com.webact.sdk.api.WebActCallback;

import java.util.Map;

import tv.athena.activity.api.IWebActService;

public class WebActService implements IWebActService {

    private static final String TAG = "WebActService";

    @Override
    public void sendData(byte[] data, WebActCallback callback) {
        log("sendData", data);
    }

    @Override
    public void sendRequest(byte[] data, WebActCallback callback) {
        log("sendRequest", data);
    }

    @Override
    public void sendPacket(byte[] data, WebActCallback callback) {
        log("sendPacket", data);
    }

    @Override
    public void reportStats(long last, long current, Map<String, Long> longStats,
                            Map<String, String> stringStats, WebActByteCallback callback) {
        Log.i(TAG, "reportStats " + last + " -> " + current + " " + longStats + " " + stringStats);
    }

    private static void log(String what, byte[] data) {
        Log.i(TAG, what + " " + (data == null ? 0 : data.length) + " bytes, no activity server");
    }
}
