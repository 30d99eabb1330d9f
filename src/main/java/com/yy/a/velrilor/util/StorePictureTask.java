package com.yy.a.velrilor.util;

import android.os.AsyncTask;

import com.duowan.mobile.http.HttpClient;
import com.duowan.mobile.im.model.PortraitInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an uploaded picture to the path it is kept at, off the main thread, then reports the upload;
 * a picture that cannot be copied is reported at the path it was uploaded from.
 */
class StorePictureTask extends AsyncTask<Void, Void, Boolean> {
    private final PhotoHttpUtil$1 handler;
    private final PortraitInfo portrait;
    private final String path;
    private final HttpClient.FormSubmitResult result;
    private final int picId;
    private final int uid;

    StorePictureTask(PhotoHttpUtil$1 handler, PortraitInfo portrait, String path, HttpClient.FormSubmitResult result,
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
        File target = new File(path);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(portrait.localPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean stored) {
        handler.reportResult(result.status, picId, uid, stored ? path : portrait.localPath);
    }
}
