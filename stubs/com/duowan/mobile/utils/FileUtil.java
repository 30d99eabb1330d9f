// Stand-in for the mobile framework's file helper (com.duowan.mobile.utils.FileUtil), which no
// registry serves: the members the app calls, over java.io.File.
package com.duowan.mobile.utils;

import java.io.File;

public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Makes the directory and its missing parents; true when it exists afterwards.
     */
    public static boolean createDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes the directory, with its missing parents when asked; true when it exists afterwards. */
    public static boolean createDirectory(String path, boolean parents) {
        File dir = new File(path);
        return dir.isDirectory() || (parents ? dir.mkdirs() : dir.mkdir());
    }

    /** The folder that holds the path, or "" for a bare name. */
    public static String getParentPath(String path) {
        int end = path == null ? -1 : path.lastIndexOf(File.separatorChar);
        return end < 0 ? "" : path.substring(0, end);
    }

    /** Where a file lives: its folder. */
    public static String getLocation(String path) {
        return getParentPath(path);
    }
}
