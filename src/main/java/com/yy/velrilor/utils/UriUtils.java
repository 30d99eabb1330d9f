package com.yy.velrilor.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * A content Uri other apps (the camera) may write to, for a file of this app. The manifest's
 * FileProvider answers it under the authority &lt;package&gt;.fileprovider.
 */
public class UriUtils {

    public static Uri fromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
