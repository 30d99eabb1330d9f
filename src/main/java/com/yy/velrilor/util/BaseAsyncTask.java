package com.yy.velrilor.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * An AsyncTask whose start and result hooks run on the main thread whatever thread started it:
 * onPreExecuteMain before the work, onPostExecute2 with its result.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void runOnMain(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    @Override
    protected final void onPreExecute() {
        runOnMain(new TaskStarter(this));
    }

    @Override
    protected final void onPostExecute(Object result) {
        runOnMain(new ResultDispatcher(this, result));
    }

    protected void onPreExecuteMain() {
    }

    void onPostExecuteMain(Object result) {
        onPostExecute2(result);
    }

    protected void onPostExecute2(Object result) {
    }
}
