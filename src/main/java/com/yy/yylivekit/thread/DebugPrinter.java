/*
 * Forwards each line of a looper dump to YLKLog under the DebugHandler tag.
 */
package com.yy.yylivekit.thread;

import android.util.Printer;

import com.yy.yylivekit.log.YLKLog;

class DebugPrinter implements Printer {
    @Override
    public void println(String x) {
        YLKLog.info("DebugHandler", "printer " + x);
    }
}
