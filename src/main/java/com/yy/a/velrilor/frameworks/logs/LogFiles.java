package com.yy.a.velrilor.frameworks.logs;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Finds the app's log files, which the log service writes under the files dir in yypk/logs (the
 * path AppInitializer gives it). Zips made from them beside them are not log files.
 */
public class LogFiles {

    /**
     * Set by AppInitializer.init before any other call.
     */
    public static Context context;

    private static final String LOG_DIR = "yypk/logs";

    /**
     * Used as the current log file while the directory holds none.
     */
    private static final String DEFAULT_LOG_FILE = "app.log";

    private static File getLogDir() {
        return new File(context.getFilesDir(), LOG_DIR);
    }

    /**
     * Absolute paths of the log files, oldest first; empty when there are none.
     */
    public static String[] listLogFiles() {
        File[] files = sortedLogFiles();
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    /**
     * Absolute path of the log file written last.
     */
    public static String getLogFilePath() {
        File[] files = sortedLogFiles();
        if (files.length == 0) {
            return new File(getLogDir(), DEFAULT_LOG_FILE).getAbsolutePath();
        }
        return files[files.length - 1].getAbsolutePath();
    }

    private static File[] sortedLogFiles() {
        File[] files = getLogDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && !file.getName().endsWith(".zip");
            }
        });
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return files;
    }
}
