/*
 * Fetches live metadata for a channel through one Service submission. A single anonymous step
 * object is passed to both the inner LiveMetaRequest and the outer MediaMetaRequest, so it
 * receives their metadata and failure callbacks and forwards them to the caller's
 * LiveMetaCallback. Any launch failure that Service reports becomes error code 2 with a fixed
 * message. A no-argument onFailure from the combined callbacks becomes code 5 with an empty
 * reason.
 */
package com.yy.yylivekit.services;

import com.yy.yylivekit.log.YLKLog;
import com.yy.yylivekit.model.ChannelInfo;
import com.yy.yylivekit.model.LiveMeta;
import com.yy.yylivekit.services.request.LiveMetaRequest;

public class LiveMetaFlow {

    public interface LiveMetaCallback {
        void onLiveMeta(final LiveMeta liveMeta);
        void onError(final int code,final String reason);
    }

    public static void requestLiveMeta(final ChannelInfo channel,
                                       final LiveMeta.EncodeMeta encodeMeta,
                                       final LiveMetaCallback callback) {
        // The object is built first and then started by the trailing start() call, so it already
        // exists when it is passed as 'this' to both request constructors.
        new LiveMetaStep() {
            void start() {
                Service.getInstance().submitWithCallback(
                        new MediaMetaRequest(channel, new LiveMetaRequest(encodeMeta, this), this),
                        new Service.ResultCallback() {
                            @Override
                            public void onFailure(Service.LaunchFailure type, String tips) {
                                callback.onError(2,"网络连接超时");
                            }
                        });
            }

            @Override
            public void onLiveMeta(final LiveMeta liveMeta) {
                YLKLog.info3("FlowGetLiveMeta", "didGetLiveMeta liveMeta:" + liveMeta);
                callback.onLiveMeta(liveMeta);
            }

            @Override
            public void onFailure() {
                callback.onError(5,"");
            }
        }.start();
    }

    /**
     * Merges the two request callback interfaces so one anonymous object can serve as the callback
     * for both requests.
     */
    private interface LiveMetaStep extends LiveMetaRequest.Callback, MediaMetaRequest.MediaMetaCallback {
    }

}
