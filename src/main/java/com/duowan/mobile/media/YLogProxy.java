/*
 * Forwards log messages, given a numeric level and an instance id, to Logger at the matching level
 * under one fixed tag, prefixing each text with the instance id and a one-letter level mark.
 */
package com.duowan.mobile.media;

import com.duowan.mobile.utils.Logger;

public class YLogProxy {

    /// Log_Type logType
    static final int kLogTrace     = 0;
    static final int kLogDebug     = 1;
    static final int kLogInfo      = 2;
    static final int kLogWarning   = 3;
    static final int kLogError     = 4;
    static final int kLogAssert    = 5;
    
    final static String TAG = "mLog";
    
    /**
     * Error and assert share the error level and the mark E; any logType outside 0 to 5 is dropped
     * without output.
     */
    public static void LogText(int logType, int instanceId, String msg) {
        switch (logType) {
        case kLogTrace:
            Logger.verbose(TAG, "[media_sdk: %d] V %s", instanceId, msg);
            break;
        case kLogDebug:
            Logger.debug(TAG, "[media_sdk: %d] D %s", instanceId, msg);
            break;
        case kLogInfo:
            Logger.info(TAG, "[media_sdk: %d] I %s", instanceId, msg);
            break;
        case kLogWarning:
            Logger.warn(TAG, "[media_sdk: %d] W %s", instanceId, msg);
            break;
        case kLogError:
        case kLogAssert:
            Logger.error(TAG, "[media_sdk: %d] E %s", instanceId, msg);
            break;
        default:
            break;
        }
    }
}
