/*
 * Handler for tracing message posting. Each send dumps the looper's queue through DebugPrinter
 * before and after enqueueing and increments a counter. It enqueues with uptime 1 in place of the
 * requested time, so messages sort ahead of any queued with later times.
 */
package com.yy.yylivekit.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Printer;

import com.yy.yylivekit.log.YLKLog;

public class DebugHandler extends Handler {

    private Printer printer = new DebugPrinter();
    private long messageCount;

    /**
     * Enqueues every message with time 1 and dumps the looper queue before and after.
     */
    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        getLooper().dump(printer, "DebugHandler before");
        messageCount++;
        boolean isSuccessful = super.sendMessageAtTime(msg, 1L);
        YLKLog.info(
            "DebugHandler",
            "dispatch() -> enqueue successful ? = " + isSuccessful + ", looper = " + getLooper() + ", msg what = 1"
            );
        getLooper().dump(printer, "DebugHandler after");
        return isSuccessful;
    }
}
