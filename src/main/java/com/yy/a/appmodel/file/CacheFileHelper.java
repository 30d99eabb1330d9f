package com.yy.a.appmodel.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The older model's file helpers.
 */
public final class CacheFileHelper {

    /** Whether the two paths name one file (after resolving links and relative parts); false for a null path. */
    public static boolean isSameFile(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        try {
            return new File(a).getCanonicalPath().equals(new File(b).getCanonicalPath());
        } catch (IOException e) {
            return new File(a).getAbsolutePath().equals(new File(b).getAbsolutePath());
        }
    }

    private CacheFileHelper() {
    }

    /** Where a file fetched from url is kept: the app's cache folder, under the URL's last part. */
    public static String getLocalPath(Context context, String url) {
        return new File(context.getCacheDir(), url.substring(url.lastIndexOf('/') + 1)).getPath();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
