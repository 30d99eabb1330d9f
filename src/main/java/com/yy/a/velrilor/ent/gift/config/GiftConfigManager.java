/*
 * Holds process-wide state for the gift config code in one lazily created singleton: the Android
 * Context, the PaidGiftManager callback that the parser notifies, a test-environment flag read by
 * URL rewriting, and the config and backup directories. setContext must run before setConfigDir or
 * setBackupDir, because both resolve their path under the context's cache directory.
 */
package com.yy.a.velrilor.ent.gift.config;

import android.content.Context;

import com.yy.a.velrilor.basesdk.ent.paidgift.PaidGiftManager;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.File;

public class GiftConfigManager {
    private static GiftConfigManager instance;
    private PaidGiftManager callback;
    private Context context;

    private File configDir;
    private File backupDir;

    public boolean isTestEnv() {
        return testEnv;
    }

    private boolean testEnv = false; /** 设为TRUE即启用测试环境，正式环境必须改为FALSE !!!!*/

    public static synchronized GiftConfigManager getInstance() {
        if (instance == null) {
            instance = new GiftConfigManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PaidGiftManager getCallback() {
        return callback;
    }

    public void setCallback(PaidGiftManager callback) {
        this.callback = callback;
    }

    public void setConfigDir(String path) {
        try {
            // The field is assigned before mkdirs, so getConfigDir returns the path even when
            // creation fails. Any exception, including one from a null context, is logged and
            // leaves the previous value in place.
            configDir = resolveConfigFile(context, path);
            if (!configDir.exists()) {
                boolean succ = configDir.mkdirs();
                if (!succ) {
                    Logger.error(this, "Can't create config dir " + configDir);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(this, "Set config dir error", e);
        }
    }

    public void setBackupDir(String path) {
        try {
            // Same steps as setConfigDir, for the directory that the parser copies unparsable
            // downloads into.
            backupDir = resolveConfigFile(context, path);
            if (!backupDir.exists()) {
                boolean succ = backupDir.mkdirs();
                if (!succ) {
                    Logger.error(this, "Can't create config dir " + backupDir);
                    return;
                }
            }
        } catch (Exception e) {
            Logger.error(this, "Set config dir error", e);
        }
    }

    /**
     * Only builds the File and creates nothing on disk; for example, path "gift" gives
     * <cacheDir>/entGift/gift.
     */
    public File resolveConfigFile(Context context, String path) {
        File configDir = context.getCacheDir(); /** 缓存目录在内置存储卡上*/
        /**得到缓存目录的绝对路径*/
        String absolutePath = configDir.getAbsolutePath();
        File gfCacheFile = new File(absolutePath + File.separator + "entGift" + File.separator + path);
        return gfCacheFile;
    }

    public File getConfigDir() {
        return configDir;
    }

    public File getBackupDir() {
        return backupDir;
    }
}
