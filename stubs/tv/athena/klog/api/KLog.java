// Stand-in for the log framework's static front (tv.athena.klog.api.KLog): passes each call to the
// project's logger, tv.athena.klog.hide.logger.LogImpl (found by name, as the framework's binders
// are), or straight to logcat when that class is absent.
package tv.athena.klog.api;

import android.util.Log;

import tv.athena.util.format.MessageFormatter;

public final class KLog {

    private static final ILog LOG = load();

    private KLog() {
    }

    private static ILog load() {
        try {
            return (ILog) Class.forName("tv.athena.klog.hide.logger.LogImpl").getDeclaredConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    public static void v(String tag, String format, Object... args) {
        if (LOG != null) {
            LOG.v(tag, format, args);
        } else {
            Log.v(tag, MessageFormatter.format(format, args));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (LOG != null) {
            LOG.d(tag, format, args);
        } else {
            Log.d(tag, MessageFormatter.format(format, args));
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (LOG != null) {
            LOG.i(tag, format, args);
        } else {
            Log.i(tag, MessageFormatter.format(format, args));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (LOG != null) {
            LOG.w(tag, format, args);
        } else {
            Log.w(tag, MessageFormatter.format(format, args));
        }
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, format, null, args);
    }

    public static void e(String tag, String format, Throwable throwable, Object... args) {
        if (LOG != null) {
            LOG.e(tag, format, throwable, args);
        } else {
            Log.e(tag, MessageFormatter.format(format, args), throwable);
        }
    }
}
