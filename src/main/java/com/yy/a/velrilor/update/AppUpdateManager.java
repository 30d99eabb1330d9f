/*
 * Drives in-app updates through an update SDK. start() configures the SDK and an HTTP service.
 * checkForUpdate() asks the SDK for a new version and shows a dialog with the returned update
 * text. downloadUpdate() fetches the package while a notification shows progress, and a successful
 * download starts installation. The update text sits in a static field that the dialog code can
 * also set and read. The HTTP base URL depends on the environment mode chosen during SDK setup, so
 * start() must run its two steps in order.
 */
package com.yy.a.velrilor.update;

import android.content.Context;
import android.os.Environment;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.AppInfoUtils;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.http.HttpManager;
import com.yy.core.velrilor.frameworks.utils.Logger;
import com.yy.velrilor.utils.DialogControl;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import com.yy.app.velrilor.basesdk.api.AppConfig;
import com.yy.app.velrilor.basesdk.api.SdkContext;
import com.yy.yyappupdate.AppUpdateService;
import com.yy.yyappupdate.callback.DownloadListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用程序更新管理器
 */
public class AppUpdateManager {
    /**
     * Eagerly created singleton; the private constructor stops other instances from being made.
     */
    public static AppUpdateManager instance = new AppUpdateManager();

    private Context appContext;

    /**
     * 0 selects the production update host and 1 the test host; only initUpdateSdk sets it to 1,
     * when the configured environment is 1.
     */
    private int serverMode = 0;

    private UpdateApi updateApi;

    private String updatePath;
    /**
     * Created on the first progress report of a download and cleared when that download finishes,
     * so each download gets its own notifier.
     */
    private UpdateProgressNotifier progressNotifier;

    /**
     * Static and shared by all callers; compareAndSet in tryAcquireChecking makes the
     * false-to-true change atomic, so two concurrent callers cannot both succeed.
     */
    private static AtomicBoolean checkingFlag = new AtomicBoolean(false);
    /**
     * Update text from the last query with status 200, passed to the dialog; static, so the static
     * accessors can reach it without the instance.
     */
    private static String updateInfo;

    private AppUpdateManager() {
    }

    /**
     * initUpdateSdk must run first because it may set serverMode to 1, and initUpdateApi reads
     * serverMode to pick its base URL; in the other order the test environment would get the
     * production host.
     */
    public void start() {
        // 初始化升级SDK
        initUpdateSdk();

        // 初始化升级HTTP接口
        initUpdateApi();
    }

    // ########################################################################
    //
    //  升级管理
    //
    // ########################################################################
    public void queryAppUpdate(com.yy.yyappupdate.callback.UpdateQueryListener queryCallback) {
        // Both ids stay 0 when no login component is registered, and parseLongOrZero gives 0 for
        // an id string that does not parse.
        long yyid = 0;
        long uid = 0;

        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        if (null != loginApi) {
            LoginUserInfo loginUserInfo = loginApi.getLoginUserInfo();
            yyid = NumberUtils.parseLongOrZero(loginUserInfo.yyid);
            uid = NumberUtils.parseLongOrZero(loginUserInfo.uid);
        }
        // The SDK reports the outcome later through queryCallback rather than by a return value.
        AppUpdateService.INSTANCE.appUpdateQuery(uid, yyid, queryCallback);
    }

    public void checkForUpdate() {
        // A fresh QueryCallback per check stores the update text and asks for the dialog on status
        // 200.
        QueryCallback queryCallback = new QueryCallback();
        queryAppUpdate(queryCallback);
    }

    public void downloadUpdate() {
        // Progress and completion arrive on DownloadCallback, which starts installation only after
        // a successful download.
        DownloadCallback downloadCallback = new DownloadCallback();
        AppUpdateService.INSTANCE.downloadApk(downloadCallback);
    }

    private void installUpdate() {
        InstallCallback installCallback = new InstallCallback();
        AppUpdateService.INSTANCE.installApk(installCallback);
    }

    // ########################################################################
    //
    //  初始化
    //
    // ########################################################################
    private void initUpdateApi() {
        // Double-checked: the outer test skips the lock once the service exists, and the inner
        // test stops two threads that both saw null from creating it twice.
        if (null == updateApi) {
            synchronized (AppUpdateManager.class) {
                if (null == updateApi) {
                    // serverMode 0 picks the production host, and any other value picks the test
                    // host.
                    updateApi = HttpManager.createService((serverMode == 0 ? "https://update.example/" :
                            "http://update-test.example/")).create(UpdateApi.class);
                }
            }
        }
    }

    private void initUpdateSdk() {
        SdkContext sdkContext = ComMgrImpl.getInstance().getComponentById(0, SdkContext.class);
        // Without an SDK context nothing is configured and appContext stays null.
        if (null == sdkContext) {
            return;
        }

        appContext = sdkContext.getApplicationContext();

        // The download directory comes from getUpdatePath, which computes it once and then caches
        // it.
        com.yy.yyappupdate.UpdateConfig.Builder configBuilder = new com.yy.yyappupdate.UpdateConfig.Builder(appContext)
                .setUpdatePath(getUpdatePath(appContext))
                .setLogger(new UpdateLogAdapter())
                .setAppId("app-id-placeholder")
                .setChannel(AppInfoUtils.getChannel(appContext));

        AppConfig appConfig = ComMgrImpl.getInstance().getComponentById(0, AppConfig.class);
        // Only environment 1 puts the SDK in test mode with the test server; a missing AppConfig
        // keeps the production settings and serverMode 0.
        if (null != appConfig && appConfig.getEnvironment() == 1) {
            // 开发环境
            configBuilder.enableTestMode().setServerUrl("http://update-test.example/");
            serverMode = 1;
        }

        com.yy.yyappupdate.UpdateConfig sdkConfig = configBuilder.build();
        // The SDK is initialised with the built config, so the query, download and install calls
        // need start() to have run first.
        AppUpdateService.INSTANCE.init(sdkConfig);
    }

    // ########################################################################
    //
    //  应用更新对话框
    //
    // ########################################################################
    private void showUpdateDialog(int checkResult) {
        // Only result 0 opens the dialog, with the stored update text; QueryCallback's results 1
        // and 2 reach the default branch and show nothing.
        switch (checkResult) {
        case 0: // 升级新版本
            DialogControl.INSTANCE.showUpdateDialog(updateInfo, true);
            break;
        default:
            break;
        }
    }

    // ########################################################################
    //
    //  升级工具
    //
    // ########################################################################
    private String getUpdatePath(Context appContext) {
        // Cached after the first call; the path is the app's external Downloads directory plus a
        // fixed subfolder, ending in a separator so file names can be appended.
        if (null == updatePath) {
            updatePath = appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator +
                    "yypkUpdate" + File.separator;
            Logger.info("UpdateService", "getUpdatePath = %s", updatePath);
        }
        return updatePath;
    }

    private static class UpdateLogAdapter implements com.yy.yyappupdate.log.UpdateLogger {
        @Override
        public void log(int level, String msg, Object... args) {
            // Maps Android log levels to Logger methods; VERBOSE, ASSERT and any unknown level go
            // to verbose.
            switch (level) {
            case android.util.Log.DEBUG:
                Logger.debug("UpdateSDK", msg, args);
                break;
            case android.util.Log.INFO:
                Logger.info("UpdateSDK", msg, args);
                break;
            case android.util.Log.WARN:
                Logger.warn("UpdateSDK", msg, args);
                break;
            case android.util.Log.ERROR:
                Logger.error("UpdateSDK", msg, args);
                break;
            default:
                Logger.verbose("UpdateSDK", msg, args);
                break;
            }
        }
    }

    // ########################################################################
    //
    //  升级回调
    //
    // ########################################################################
    private class QueryCallback implements com.yy.yyappupdate.callback.UpdateQueryListener {
        @Override
        public void onQueryResult(int status, com.yy.yyappupdate.callback.result.QueryResult result) {
            // Statuses 101 and 204 map to dialog results 1 and 2; only 200 records the update text
            // before asking for the dialog, and other statuses are ignored.
            if (101 == status) {
                showUpdateDialog(1);
            } else if (204 == status) {
                showUpdateDialog(2);
            } else if (200 == status) {
                updateInfo = result.getUpdateInfo();
                showUpdateDialog(0);
            }
        }
    }

    private class DownloadCallback implements DownloadListener {
        @Override
        public void onProgress(long total, long have) {
            // Returning early on a non-positive total avoids dividing by zero or producing a
            // negative percent.
            if (total <= 0) {
                return;
            }

            // Rounds up, e.g. have 1 of total 3 gives ceil(33.33) = 34, and have equal to total
            // gives 100.
            int percent = (int) Math.ceil(have * 100.0 / total);

            // The notifier is built lazily with notification id 1 on the first valid progress
            // report, and started so that its progress thread and handler exist before
            // setProgress.
            if (null == progressNotifier) {
                progressNotifier = new UpdateProgressNotifier(appContext, 1);
                progressNotifier.updateText(R.drawable.logo, R.string.app_name, R.string.file_downloading);
                progressNotifier.start();
            }
            progressNotifier.setProgress(percent);
        }

        @Override
        public void onError(int error, String extra) {

        }

        @Override
        public void onFinish(boolean success, int error, com.yy.yyappupdate.callback.result.DownloadResult result) {
            // Cancelling removes the notification and stops its thread; clearing the field lets
            // the next download create a new notifier.
            if (null != progressNotifier) {
                progressNotifier.cancel();
                progressNotifier = null;
            }

            if (success) {
                installUpdate();
            }
        }
    }

    private class InstallCallback implements com.yy.yyappupdate.callback.InstallListener {
        @Override
        public void onInstallResult(int error, com.yy.yyappupdate.callback.result.InstallResult result) {

        }
    }

    // ########################################################################
    //
    //  静态方法及参数
    //
    // ########################################################################
    public static void setUpdateInfo(String updateInfo) {
        // Lets other code replace the text the next dialog will show; a later query with status
        // 200 overwrites it.
        AppUpdateManager.updateInfo = updateInfo;
    }

    public static String getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Atomic check-and-set: returns true only if the flag was false and leaves it true, so later
     * calls return false.
     */
    public static boolean tryAcquireChecking() {
        return checkingFlag.compareAndSet(false, true);
    }
}
