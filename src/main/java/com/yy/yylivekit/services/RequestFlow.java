package com.yy.yylivekit.services;

/**
 * Callbacks of multi-step service requests.
 */
public final class RequestFlow {
    private RequestFlow() {
    }

    public interface Callbacks {
        interface ErrorCallback {
            void onFailed(String reason);
        }
    }
}
