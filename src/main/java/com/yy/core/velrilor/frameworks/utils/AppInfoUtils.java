/*
 * Reads this app's version name and its HIIDO_CHANNEL manifest meta-data through PackageManager.
 * Both methods return an empty string rather than null when the context, the package info or the
 * value is missing. For snapshot version names, the trailing part is replaced with a build
 * identifier taken from a fixed string.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtils {

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }

        PackageInfo packageInfo = getPackageInfo2(context);
        if (packageInfo == null || packageInfo.versionName == null) {
            return "";
        }

        // For a snapshot, everything from the last hyphen on is replaced, so "1.2.0-SNAPSHOT"
        // becomes "1.2.0-" plus getBuildVersion(). The name must contain a hyphen, because
        // substring is given the result of lastIndexOf.
        if (packageInfo.versionName.contains("SNAPSHOT")) {
            String name = packageInfo.versionName.substring(0, packageInfo.versionName.lastIndexOf('-'));
            return name + "-" + getBuildVersion();
        } else {
            return packageInfo.versionName;
        }
    }

    /**
     * Keeps the text before the last hyphen of the build string and drops its final segment. With
     * a hyphen at index 0, or no hyphen, the string stays whole.
     */
    public static String getBuildVersion() {
        String buildVersion = "20210204-3264-r59dd22b69e28ad0c87e32f7e96f46f17af73ed7e";
        if (buildVersion.lastIndexOf("-") > 0) {
            buildVersion = buildVersion.substring(0, buildVersion.lastIndexOf("-"));
        }
        return buildVersion;
    }

    /**
     * Logs the exception and returns null when the package cannot be found.
     */
    private static PackageInfo getPackageInfo2(final Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.error("PackageManager.NameNotFoundException context", ex);
        }
        return pi;
    }

    public static String getChannel(Context context) {
        String channel = null;
        try {
            if (context != null) {
                String pkgName = context.getPackageName();
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(pkgName,
                                PackageManager.GET_META_DATA);
                // The GET_META_DATA flag is what fills metaData. A missing key gives null, which
                // is mapped to "" below.
                channel = appInfo.metaData
                        .getString("HIIDO_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (channel == null) {
            channel = "";
        }
        return channel;
    }
}
