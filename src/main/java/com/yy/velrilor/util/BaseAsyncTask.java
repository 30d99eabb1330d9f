package com.yy.velrilor.util;

import android.os.AsyncTask;
import android.os.Looper;

import com.yy.yylivekit.thread.MainThreadDispatcher;

/**
 * An AsyncTask whose start and result hooks run on the main thread whatever thread started it:
 * onPreExecuteMain before the work, onPostExecute2 with its result.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    protected final void onPreExecute() {
        MainThreadDispatcher.runOnMainThread(new TaskStarter(this));
    }

    @Override
    protected final void onPostExecute(Object result) {
        MainThreadDispatcher.runOnMainThread(new ResultDispatcher(this, result));
    }

    protected void onPreExecuteMain() {
    }

    void onPostExecuteMain(Object result) {
        onPostExecute2(result);
    }

    protected void onPostExecute2(Object result) {
    }
}
