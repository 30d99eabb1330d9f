package com.bratevik.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;

/**
 * Device facts sent with the SDK's system init.
 */
public class ProtoUtils {
    public static final byte DEVICE_PHONE = 0;
    public static final byte DEVICE_PAD = 1;

    /**
     * The device kind: a large or bigger screen counts as a pad.
     */
    public static byte getDeviceInfo(Context ctx) {
        int size = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DEVICE_PAD : DEVICE_PHONE;
    }

    /**
     * The app's version code, 0 when the package can't be read.
     */
    public static int getVersion(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
