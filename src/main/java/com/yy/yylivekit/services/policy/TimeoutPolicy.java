package com.yy.yylivekit.services.policy;

/**
 * Waits the given time once and never resends.
 */
public class TimeoutPolicy extends RetryPolicy {
    public TimeoutPolicy(int timeoutMs) {
        super(0, timeoutMs);
    }
}
