/*
 * Routes URI-decoded replies to Service. The decoded URI is looked up as a request id in the opId
 * map, and a match is handled as a job response with minor type -1. Unmatched or undecodable
 * replies are only logged.
 */
package com.yy.yylivekit.services;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.utils.ResponseDecoder;

class ServiceWatcherUriCallback implements ResponseDecoder.UriDecodeCallback {

    final ServiceWatcher watcher;

    ServiceWatcherUriCallback(ServiceWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onDecodeSuccess(int responseUri, byte[] data) {
        int opId = watcher.service.getOpIdByResId(responseUri);
        // A value of zero or less means no JobOperation is waiting on this request id, including
        // one that was already answered.
        if (opId > 0) {
            watcher.service.handleJobResponse2(opId, -1, data);
        } else {
            YLKLog.info3("Service", "[decodeResponseUri] onDecodeSuccess() opId invalid");
        }
    }

    @Override
    public void onDecodeFailed() {
        YLKLog.info3("Service", "[decodeResponseUri] onDecodeFailed() called");
    }
}
