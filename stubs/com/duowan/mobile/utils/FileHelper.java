// Stand-in for the mobile framework's image file helper (com.duowan.mobile.utils.FileHelper), which
// no registry serves: the app's temp and working folders for pictures, and a writer that saves a
// bitmap as JPEG.
package com.duowan.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.duowan.mobile.YYApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileHelper {

    private static final String TEMP_DIR = "temp";
    private static final String WORKING_DIR = "images";

    private final OutputStream output;

    private FileHelper(OutputStream output) {
        this.output = output;
    }

    /** A writer on the file at path; its folder is made when missing. */
    public static FileHelper open(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return new FileHelper(new BufferedOutputStream(new FileOutputStream(file)));
    }

    public void writeBitmap(Bitmap bitmap, int quality) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
    }

    public void close() throws IOException {
        output.close();
    }

    private static File tempDir(Context context) {
        File dir = new File(context.getCacheDir(), TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A file of that name in the app's temp folder. */
    public static File getTempFile(Context context, String name) {
        return new File(tempDir(context), name);
    }

    public static boolean isAppTempFile(Context context, String path) {
        return path != null && new File(path).getAbsolutePath()
                .startsWith(tempDir(context).getAbsolutePath() + File.separator);
    }

    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** Where the app keeps a picture of that name; the path itself before the app has started. */
    public static String getWorkingPath(String path) {
        if (YYApp.appContext == null) {
            return path;
        }
        File dir = new File(YYApp.appContext.getFilesDir(), WORKING_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, getFileName(path)).getPath();
    }

    public static boolean copyFile(String from, String to) {
        return FileUtils.copyFile(from, to);
    }

    public static String getParentPath(String path) {
        return FileUtil.getParentPath(path);
    }

    /** The extension with its dot (".jpg"), or "" when the name has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
