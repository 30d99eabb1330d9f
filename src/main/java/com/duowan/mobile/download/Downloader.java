package com.duowan.mobile.download;

import com.duowan.mobile.service.NotificationCenter;
import com.duowan.mobile.service.TaskExecutor;
import com.duowan.mobile.utils.Logger;
import com.yy.a.velrilor.frameworks.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The older models' file downloads: a task fetches its URL with the app's HTTP client on the
 * services' work pool into its path, trying as often as it was given, and posts its Result as
 * message 1 to the DownloadNotification handlers.
 */
public final class Downloader {

    public enum Priority {
        Default
    }

    public enum Status {
        Success, Failed
    }

    public static class Result {
        public Object tag;
        public String url;
        public String path;
        public Status status;
    }

    public static class Task implements DownloadNotification {
        final String url;
        final String path;
        final Priority priority;
        final int tries;
        public Object tag;

        public Task(String url, String path, Priority priority, int tries) {
            this.url = url;
            this.path = path;
            this.priority = priority;
            this.tries = tries;
        }

        public void start() {
            TaskExecutor.execute(() -> {
                Result result = new Result();
                result.tag = tag;
                result.url = url;
                result.path = path;
                result.status = Status.Failed;
                for (int i = 0; i < Math.max(1, tries) && result.status == Status.Failed; i++) {
                    if (fetch()) {
                        result.status = Status.Success;
                    }
                }
                NotificationCenter.post(this, 1, result);
            });
        }

        /** The body goes to a part file first, renamed to path once whole. */
        private boolean fetch() {
            File part = new File(path + ".part");
            try (Response response = HttpManager.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.warn("Downloader", "%s answered %d", url, response.code());
                    return false;
                }
                part.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return part.renameTo(new File(path));
            } catch (IOException e) {
                Logger.warn("Downloader", "%s failed: %s", url, e);
                part.delete();
                return false;
            }
        }
    }

    private Downloader() {
    }
}
