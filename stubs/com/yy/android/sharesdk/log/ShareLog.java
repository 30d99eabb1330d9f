// Stand-in for the share SDK's log (com.yy.android.sharesdk.log.ShareLog).
package com.yy.android.sharesdk.log;

import android.util.Log;

public class ShareLog {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
