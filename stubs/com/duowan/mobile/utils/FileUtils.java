// Stand-in for the file helpers of the media SDK's utility package (com.duowan.mobile.utils):
// the members the app calls (existence check, copy, delete), working on the local file system.
package com.duowan.mobile.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Returns false when the source is missing or the copy fails; a missing target folder is
     * made.
     */
    public static boolean copyFile(String from, String to) {
        if (!isFileExists(from) || to == null) {
            return false;
        }
        File target = new File(to);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
