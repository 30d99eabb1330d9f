package com.yy.a.velrilor.frameworks.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler for timers keyed by message code: schedule arms one, cancel drops the
 * pending ones, and onHandleMessage runs when one is due.
 */
public abstract class MessageHandler extends Handler {

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public abstract void onHandleMessage(Message message);

    @Override
    public void handleMessage(Message msg) {
        onHandleMessage(msg);
    }

    public void schedule(int what, long delayMs) {
        sendEmptyMessageDelayed(what, delayMs);
    }

    public void cancel(int what) {
        removeMessages(what);
    }
}
