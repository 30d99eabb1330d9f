package com.yy.androidlib.util.apache;

import android.content.Context;

/**
 * Paths of files: a file's name, its folder and extension, and the app's folder for temporary files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** What follows the path's last '/': "a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The path up to its last '/': "a/b/c.jpg" gives "a/b"; a bare name gives "". */
    public static String getDirOfFilePath(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The file name's extension with its dot: "a/b/c.jpg" gives ".jpg"; none gives "". */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    public static String getTempDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
