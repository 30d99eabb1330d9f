/*
 * Saves a set of server-environment and gift-tendency settings as a Java properties file named
 * srvconfig.properties in the app's private files directory. getConfigPath builds that location.
 * getConfigFile returns the file only when it already exists. saveConfig creates the file if
 * needed and rewrites it with all eleven keys. Integer arguments are stored as decimal strings and
 * string arguments as given.
 */
package com.yy.a.velrilor.mine.config;

import android.content.Context;

import com.duowan.mobile.utils.FileUtil;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class SrvConfig extends FileUtil {
    /**
     * Returns null instead of a File when nothing has been saved yet, so callers must check for
     * null before reading from it.
     */
    public static File getConfigFile(Context context) {
        String path = getConfigPath(context);
        File f = new File(path);
        if (f.exists()) {
            return f;
        }
        return null;
    }

    public static String getConfigPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "srvconfig.properties";
    }

    public static void saveConfig(Context context, int appInfo, int accSvc, int imSvc, int channelSvc,
                            int toolsSvc, int acctTest, int isTendencyEnv, String giftPropId,
                            String giftPriceLimit, String giftSendCount, String customYyLevel) {
        File file = SrvConfig.getConfigFile(context);
        // This branch runs only when getConfigFile reported no file. If createNewFile throws, the
        // error is only logged and the write below still goes ahead with the same path.
        if (file == null) {
            try {
                file = new File(SrvConfig.getConfigPath(context));
                file.createNewFile();
            } catch (IOException e) {
                Logger.error(SrvConfig.class.getSimpleName(), e);
            }
        }

        Properties pro = new Properties();
        // FileOutputStream truncates earlier contents, so each save replaces the whole file and
        // does not merge keys. Try-with-resources closes the stream even when store throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            pro.setProperty("SvcAppIdEnv", String.valueOf(appInfo));
            pro.setProperty("httpHostEnv", String.valueOf(accSvc));
            pro.setProperty("serverEnv", String.valueOf(imSvc));
            pro.setProperty("imEnv", String.valueOf(channelSvc));
            pro.setProperty("pushEnv", String.valueOf(toolsSvc));
            pro.setProperty("abtestEnv", String.valueOf(acctTest));
            pro.setProperty("GIFT_TENDENCY_ENV", String.valueOf(isTendencyEnv));
            // Properties is a Hashtable, so setProperty throws NullPointerException on a null
            // value. The four string arguments must therefore be non-null.
            pro.setProperty("GIFT_TENDENDY_PROP_ID", giftPropId);
            pro.setProperty("GIFT_TENDENCY_EXPENSIVE_PROP_COUNT", giftPriceLimit);
            pro.setProperty("GIFT_TENDENCY_CHEAP_PROP_COUNT", giftSendCount);
            pro.setProperty("CUSTOM_YY_LEVEL", customYyLevel);
            pro.store(fos, null);
        } catch (IOException e) {
            Logger.error(SrvConfig.class.getSimpleName(), e);
        }
    }
}
