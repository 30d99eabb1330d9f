package com.yy.yylivekit.services.policy;

/**
 * How long to wait for a response and how many times to resend after a timeout. One policy object
 * counts the retries of one request.
 */
public class RetryPolicy {
    private final int maxRetries;
    private final int timeoutMs;
    private int retries;

    public RetryPolicy(int maxRetries, int timeoutMs) {
        this.maxRetries = maxRetries;
        this.timeoutMs = timeoutMs;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    /**
     * True, and counts a retry, while fewer than maxRetries have been made.
     */
    public synchronized boolean shouldRetry() {
        if (retries < maxRetries) {
            retries++;
            return true;
        }
        return false;
    }
}
