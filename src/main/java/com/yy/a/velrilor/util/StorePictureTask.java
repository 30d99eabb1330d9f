package com.yy.a.velrilor.util;

import android.os.AsyncTask;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.im.model.PortraitInfo;
import com.duowan.mobile.utils.FileUtils;

/**
 * Copies an uploaded picture to the path it is kept at, off the main thread, then reports the upload;
 * a picture that cannot be copied is reported at the path it was uploaded from.
 */
class StorePictureTask extends AsyncTask<Void, Void, Boolean> {
    private final PhotoHttpUtil.UploadResultHandler handler;
    private final PortraitInfo portrait;
    private final String path;
    private final HttpClient.FormSubmitResult result;
    private final int picId;
    private final int uid;

    StorePictureTask(PhotoHttpUtil.UploadResultHandler handler, PortraitInfo portrait, String path, HttpClient.FormSubmitResult result,
                     int picId, int uid) {
        this.handler = handler;
        this.portrait = portrait;
        this.path = path;
        this.result = result;
        this.picId = picId;
        this.uid = uid;
    }

    void start(Void... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return FileUtils.copyFile(portrait.localPath, path);
    }

    @Override
    protected void onPostExecute(Boolean stored) {
        handler.reportResult(result.status, picId, uid, stored ? path : portrait.localPath);
    }
}
