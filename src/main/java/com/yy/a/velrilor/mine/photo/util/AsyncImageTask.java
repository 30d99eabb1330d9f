package com.yy.a.velrilor.mine.photo.util;

import android.os.AsyncTask;

/**
 * Loads a picture off the main thread: onStart runs on the main thread before the work,
 * doInBackground on a worker thread, and onResult back on the main thread with its answer.
 */
public abstract class AsyncImageTask extends AsyncTask<Object, Void, Object> {

    protected void onStart() {
    }

    protected abstract void onResult(Object result);

    @Override
    protected final void onPreExecute() {
        onStart();
    }

    @Override
    protected final void onPostExecute(Object result) {
        onResult(result);
    }
}
