/*
 * Passes a failed request's reason unchanged to the listener's onPublishFailed; listener must be
 * assigned beforehand.
 */
package com.yy.yylivekit.anchor;

import com.yy.yylivekit.services.RequestFlow;

class StartFailureForwarder implements RequestFlow.Callbacks.ErrorCallback {
        Publisher.PublisherListener listener;
        @Override
        public void onFailed(String reason) {
            listener.onPublishFailed(reason);
        }
    }
