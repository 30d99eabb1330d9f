/*
 * Builds and creates the push storage layout under the app's external files directory. It holds a
 * base folder named by YYPushConsts.getPushIdentification(), a log subfolder and an empty
 * config/LogPath.txt. The lazily created singleton initializes itself from YYPush's context when
 * one is available. Otherwise init, or a getter given a Context, fills the paths later. Once init
 * succeeds, mInit makes every later init call return at once.
 */
package com.yy.pushsvc.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yy.pushsvc.YYPush;

import java.io.File;

public class PushFileHelper {
    private final static String TAG = "PushFileHelper";
    private Context mContext = null;
    private volatile boolean mInit = false;
    private String pushDir = null;
    private String pushDirLog = null;
    private static PushFileHelper mInstance = null;
    private String mPkgName = null;
    private String pushFileConfigPath = null;

    private PushFileHelper() {
        if (YYPush.getInstace().getContext() != null) {
            this.mContext = YYPush.getInstace().getContext();
            init(mContext);
        }
    }

    public static PushFileHelper instance() {
        if (mInstance == null) {
            mInstance = new PushFileHelper();
        }
        return mInstance;
    }

    public void init(Context ctx) {
        if (ctx == null) {
            if (YYPush.getInstace().getContext() != null) {
                ctx = YYPush.getInstace().getContext();
            }
        }
        if (ctx == null || mInit) {
            return;
        }
        mContext = ctx;
        mPkgName = mContext.getPackageName();
        // The paths are stored before any directory is checked. If a later step fails they stay
        // set, and getPushLogDir and getPushLogConfigFilePath then return them without calling
        // init again.
        pushDir = mContext.getExternalFilesDir(null) + File.separator + YYPushConsts.getPushIdentification();
        pushDirLog = pushDir + "/log";
        pushFileConfigPath = pushDir + "/config/LogPath.txt";
        if (!mkdir(pushDir))
            return;
        if (!mkdir(pushDirLog)) {
            return;
        }
        if (!createFile(pushFileConfigPath)) {
            return;
        }
        // Reached only after the base, log and config steps all succeed; a null package name still
        // leaves the helper uninitialized.
        mInit = (mPkgName != null);
    }

    public String getPushDir(Context ctx) {
        try {
            if (mContext == null) {
                mContext = ctx;
            }
            if (!TextUtils.isEmpty(pushDir)) {
                return pushDir;
            }
            // Unlike init, this only computes the path and creates no directories. Any error is
            // logged and the current value, possibly null, is returned.
            pushDir = mContext.getExternalFilesDir(null) + File.separator + YYPushConsts.getPushIdentification();

        } catch (Throwable t) {
            Log.i(TAG, "getPushDir,erro = " + t);
        }
        return pushDir;
    }

    private boolean mkdir(String dir) {
        File file = new File(dir);
        // Success is read from exists() after mkdirs rather than from mkdirs' return value.
        if (!file.exists()) {
            file.mkdirs();
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    public boolean createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                // The parent result is ignored; if the parent is still missing, createNewFile
                // throws and the method returns false.
                mkdir(file.getParent());
                file.createNewFile();
                return file.exists();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    public String getPushLogDir(Context ctx) {
        if (TextUtils.isEmpty(pushDirLog)) {
            init(ctx);
        }
        return pushDirLog;
    }


    public String getPushLogConfigFilePath(Context context) {
        if (TextUtils.isEmpty(pushFileConfigPath)) {
            init(context);
        }
        return pushFileConfigPath;
    }
}
