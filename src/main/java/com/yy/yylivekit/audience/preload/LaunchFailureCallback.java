/*
 * Logs a service launch failure with its reason and message; it takes no other action.
 */
package com.yy.yylivekit.audience.preload;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.services.Service;

class LaunchFailureCallback extends Service.ResultCallback {
    @Override
    public void onFailure(Service.LaunchFailure failure, String msg) {
        YLKLog.error2("StreamsMonitorPreload", "onLaunchFailed: LaunchFailure: %s, msg: %s", failure, msg);
    }
}
