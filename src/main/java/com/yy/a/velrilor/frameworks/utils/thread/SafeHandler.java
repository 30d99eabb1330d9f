/*
 * Handler that dispatches messages as usual but catches any Exception or Error thrown in a
 * callback or handleMessage. It logs the throwable, so the looper thread keeps running.
 */
package com.yy.a.velrilor.frameworks.utils.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.core.velrilor.frameworks.utils.Logger;

public class SafeHandler extends Handler {

    public SafeHandler(Looper looper) {
        super(looper);
    }

    /**
     * The no-argument form binds to the calling thread's Looper, which must already be prepared.
     */
    public SafeHandler() {
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            Logger.error(this, e.getMessage(), e);
        } catch (Error e) {
            Logger.error(this, e.getMessage(), e);
        }
    }

}
