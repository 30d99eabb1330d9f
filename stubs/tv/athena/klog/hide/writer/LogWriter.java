// Stand-in for the log framework's file writer (tv.athena.klog.hide.writer.LogWriter): one line per
// call, appended on a background thread to <logPath>/<processTag or "app">.log. A file that reaches
// the single-file limit is renamed with a time stamp and a new one begun; the oldest files go while
// all of them together pass the cache limit. Nothing is written before a log path is applied.
package tv.athena.klog.hide.writer;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.athena.klog.api.IKLogFlush;
import tv.athena.klog.api.ILogConfig;
import tv.athena.klog.api.ILogService;
import tv.athena.klog.hide.logger.LogConfig;

public final class LogWriter {

    /** The log service that ILogService$$AxisBinder hands out. */
    public static final ILogService SERVICE = new ILogService() {
        @Override
        public ILogConfig config() {
            return LogConfig.INSTANCE;
        }

        @Override
        public void flush(IKLogFlush callback) {
            LogWriter.flush(callback);
        }
    };

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final SimpleDateFormat STAMP = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US);

    private static Writer writer;
    private static File current;

    private LogWriter() {
    }

    public static void v(String tag, String fileName, String funcName, int line, long tid, String msg) {
        write("V", tag, tid, msg);
    }

    public static void d(String tag, String fileName, String funcName, int line, long tid, String msg) {
        write("D", tag, tid, msg);
    }

    public static void i(String tag, String fileName, String funcName, int line, long tid, String msg) {
        write("I", tag, tid, msg);
    }

    public static void w(String tag, String fileName, String funcName, int line, long tid, String msg) {
        write("W", tag, tid, msg);
    }

    public static void e(String tag, String fileName, String funcName, int line, long tid, String msg) {
        write("E", tag, tid, msg);
    }

    private static void write(final String level, final String tag, final long tid, final String msg) {
        final long now = System.currentTimeMillis();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                append(TIME.format(new Date(now)) + " " + level + "/" + tag + " [" + tid + "] " + msg + "\n");
            }
        });
    }

    private static void flush(final IKLogFlush callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    if (writer != null) {
                        writer.flush();
                    }
                } catch (IOException e) {
                    ok = false;
                }
                if (callback != null) {
                    callback.callback(ok);
                }
            }
        });
    }

    private static void append(String line) {
        String path = LogConfig.logPath();
        if (path == null) {
            return;
        }
        try {
            String tag = LogConfig.processTag();
            File file = new File(path, (tag.isEmpty() ? "app" : tag.replace(':', '_')) + ".log");
            if (!file.equals(current) || writer == null) {
                closeWriter();
                file.getParentFile().mkdirs();
                writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                current = file;
            }
            writer.write(line);
            if (file.length() >= LogConfig.singleLogMaxSize()) {
                closeWriter();
                String name = file.getName();
                file.renameTo(new File(file.getParentFile(),
                        name.substring(0, name.length() - 4) + "-" + STAMP.format(new Date()) + ".log"));
                trim(file.getParentFile());
            }
        } catch (IOException e) {
            Log.w("LogWriter", "log write failed: " + e);
            closeWriter();
        }
    }

    private static void trim(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= LogConfig.logCacheMaxSize()) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // the file is given up either way
            }
        }
        writer = null;
        current = null;
    }
}
