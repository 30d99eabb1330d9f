/*
 * Receives share logging calls: plain events, errors with their Throwable, and detailed events
 * carrying a result and an extra map.
 */
package com.yy.a.velrilor.basesdk.share;

import java.util.HashMap;

public interface ShareCallback {
    void logEvent(String eventName, int shareType);

    void logError(String eventName, int shareType, Throwable error);

    void logDetailedEvent(String eventName, String type, String sharedResult, int shareType, HashMap<String, Object> map);
}
