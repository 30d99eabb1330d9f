package com.yy.yylivekit.services.policy;

/**
 * Resends after each timeout up to the given number of times.
 */
public class RetryTimeoutPolicy extends RetryPolicy {
    public RetryTimeoutPolicy(int maxRetries, int timeoutMs) {
        super(maxRetries, timeoutMs);
    }
}
