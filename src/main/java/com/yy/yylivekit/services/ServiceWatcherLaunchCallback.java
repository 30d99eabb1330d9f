/*
 * Handles a decoded launch reply for ServiceWatcher. A reply whose job key has the "ylk" prefix
 * goes to Service as a job response under the number after the prefix. A reply with no key is
 * broadcast under the event's code, max and min. Decoding failures are only logged.
 */
package com.yy.yylivekit.services;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.utils.ResponseDecoder;
import com.bratevik.outlet.ResultCodes;

class ServiceWatcherLaunchCallback implements ResponseDecoder.DecodeCallback {

    final ServiceWatcher watcher;

    /**
     * Kept so that a keyless reply can be broadcast under this event's result code.
     */
    final ResultCodes.DataResult response;

    ServiceWatcherLaunchCallback(ServiceWatcher watcher, ResultCodes.DataResult response) {
        this.watcher = watcher;
        this.response = response;
    }

    @Override
    public void onDecodeSuccess(int max, int min, String jobKey, byte[] responseData) {
        YLKLog.info3("Service", "launch onDecodeSuccess() max:" + max + ",min:" + min);
        if (jobKey != null) {
            if (watcher.matchesPrefix(jobKey)) {
                watcher.service.handleJobResponse2(watcher.service.parseRequestId(jobKey), min, responseData);
            }
        } else {
            watcher.service.dispatchBroadcast(response.code, max, min, responseData);
        }
    }

    @Override
    public void onDecodeFailed() {
        YLKLog.info3("Service", "onDecodeFailed() called");
    }
}
