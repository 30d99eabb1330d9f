// Stand-in for the log framework's logger interface (tv.athena.klog.api.ILog), as the project's
// tv.athena.klog.hide.logger.LogImpl implements it.
package tv.athena.klog.api;

import kotlin.jvm.functions.Function0;

public interface ILog {
    void logcatVisible(boolean visible);

    void v(String tag, Function0<Object> message);

    void v(String tag, String format, Object... args);

    void v(String tag, String message);

    void d(String tag, Function0<Object> message);

    void d(String tag, String format, Object... args);

    void d(String tag, String message);

    void i(String tag, Function0<Object> message);

    void i(String tag, String format, Object... args);

    void i(String tag, String message);

    void w(String tag, Function0<Object> message);

    void w(String tag, String format, Object... args);

    void w(String tag, String message);

    void e(String tag, Function0<Object> message, Throwable throwable);

    void e(String tag, String format, Throwable throwable, Object... args);

    void e(String tag, String message, Throwable throwable);
}
