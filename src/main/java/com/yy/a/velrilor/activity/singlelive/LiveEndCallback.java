package com.yy.a.velrilor.activity.singlelive;

import com.yy.androidlib.util.http.AsyncHttp;

/**
 * The live-end service's answer for StopLiveFragment: the ended live's audience, time, heat and
 * top viewers fill the fragment.
 */
class LiveEndCallback implements AsyncHttp.StringCallback {

    private final StopLiveFragment fragment;

    LiveEndCallback(StopLiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String result, int statusCode) {
        fragment.parseLiveInfo(result);
    }
}
