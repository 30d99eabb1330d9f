// Stand-in for the app update SDK (com.yy.yyappupdate.AppUpdateService). There is no update
// server: a query answers "no update" (204) until a test offers one with offerUpdate; then it
// answers 200 with that update's text, a download copies the offered package into the update path
// with progress, and an install opens the system installer on it. Before init a query answers 101.
package com.yy.yyappupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yy.yyappupdate.callback.DownloadListener;
import com.yy.yyappupdate.callback.InstallListener;
import com.yy.yyappupdate.callback.UpdateQueryListener;
import com.yy.yyappupdate.callback.result.DownloadResult;
import com.yy.yyappupdate.callback.result.InstallResult;
import com.yy.yyappupdate.callback.result.QueryResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public enum AppUpdateService {
    INSTANCE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile UpdateConfig config;
    private volatile String offeredInfo;
    private volatile File offeredApk;
    private volatile File downloadedApk;

    public void init(UpdateConfig config) {
        this.config = config;
        log(Log.INFO, "init appId=%s channel=%s testMode=%s", config.appId, config.channel, config.testMode);
    }

    /** Test hook: the next queries answer that this update is available. */
    public void offerUpdate(String updateInfo, File apk) {
        offeredInfo = updateInfo;
        offeredApk = apk;
    }

    public void appUpdateQuery(final long uid, final long yyid, final UpdateQueryListener listener) {
        final int status;
        final QueryResult result;
        if (config == null) {
            status = 101;
            result = null;
        } else if (offeredInfo == null) {
            status = 204;
            result = null;
        } else {
            status = 200;
            result = new QueryResult(offeredInfo);
        }
        log(Log.INFO, "query uid=%d yyid=%d status=%d", uid, yyid, status);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryResult(status, result);
                }
            });
        }
    }

    public void downloadApk(final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "AppUpdateDownload").start();
    }

    private void download(final DownloadListener listener) {
        UpdateConfig cfg = config;
        File source = offeredApk;
        if (cfg == null || source == null || !source.isFile()) {
            finishDownload(listener, false, 1, "no update to download", null);
            return;
        }
        File dir = new File(cfg.updatePath);
        File target = new File(dir, source.getName());
        dir.mkdirs();
        final long total = source.length();
        long have = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                have += n;
                final long done = have;
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(total, done);
                        }
                    });
                }
            }
        } catch (Exception e) {
            finishDownload(listener, false, 2, String.valueOf(e), null);
            return;
        }
        downloadedApk = target;
        finishDownload(listener, true, 0, null, new DownloadResult(target.getAbsolutePath()));
    }

    private void finishDownload(final DownloadListener listener, final boolean success, final int error,
                                final String extra, final DownloadResult result) {
        log(success ? Log.INFO : Log.WARN, "download success=%s error=%d %s", success, error, extra);
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    listener.onError(error, extra);
                }
                listener.onFinish(success, error, result);
            }
        });
    }

    public void installApk(InstallListener listener) {
        UpdateConfig cfg = config;
        File apk = downloadedApk;
        int error = 0;
        if (cfg == null || apk == null) {
            error = 1;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cfg.context.startActivity(intent);
            } catch (Exception e) {
                log(Log.WARN, "install failed: %s", e);
                error = 2;
            }
        }
        if (listener != null) {
            listener.onInstallResult(error, new InstallResult(apk == null ? null : apk.getAbsolutePath()));
        }
    }

    private void log(int level, String msg, Object... args) {
        UpdateConfig cfg = config;
        if (cfg != null && cfg.logger != null) {
            cfg.logger.log(level, msg, args);
        } else {
            Log.println(level, "AppUpdate", String.format(msg, args));
        }
    }
}
