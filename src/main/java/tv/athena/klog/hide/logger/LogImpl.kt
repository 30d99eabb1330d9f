/*
 * Sends each log call to two independent sinks: Android logcat when the visibleToLogcat flag is
 * set, and LogWriter. Verbose, debug and info reach LogWriter only when the threshold read from
 * LogConfig allows it, while warn and error always reach it. Each level has three overloads: a
 * lazy lambda, a format string with arguments run through MessageFormatter, and a plain string.
 * The only shared state is visibleToLogcat, which logcatVisible can change at any time.
 */
package tv.athena.klog.hide.logger

import android.util.Log
import tv.athena.klog.api.ILog
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.writer.LogWriter
import tv.athena.util.DebugConfig
import tv.athena.util.format.MessageFormatter

internal class LogImpl : ILog {

    /**
     * Starts from DebugConfig.isDebug and affects only the logcat branch; file logging through
     * LogWriter does not depend on it.
     */
    private var visibleToLogcat: Boolean = DebugConfig.isDebug

    /**
     * LogConfig.logLevel() is read on every call, so a changed threshold takes effect on the next
     * log line. A level passes when the configured threshold is at or below that level's constant.
     * Any other level falls to true, though w and e never call this.
     */
    private fun shouldLog(level: Int): Boolean {
        val cache = LogConfig.logLevel()
        return when (level) {
            LogLevel.LEVEL_VERBOSE -> cache <= LogLevel.LEVEL_VERBOSE
            LogLevel.LEVEL_DEBUG -> cache <= LogLevel.LEVEL_DEBUG
            LogLevel.LEVEL_INFO -> cache <= LogLevel.LEVEL_INFO
            else -> true
        }
    }

    /**
     * `logcat` 日志是否可见
     */
    override fun logcatVisible(visible: Boolean) {
        visibleToLogcat = visible
    }

    /**
     * The lambda is invoked separately for each sink that is enabled. With logcat visible and
     * verbose allowed, message() runs twice, and any side effects in it happen twice.
     */
    override fun v(tag: String, message: () -> Any?) {
        if (visibleToLogcat) {
            Log.v(tag, message().toString())
        }
        if (shouldLog(LogLevel.LEVEL_VERBOSE)) {
            Thread.currentThread().let {
                // The file, function and line arguments are fixed at "", "" and 0. The caller's
                // thread id is recorded, so the entry shows the thread that logged, not any thread
                // LogWriter may use later.
                LogWriter.v(tag, "", "", 0, it.id, message().toString())
            }
        }
    }

    /**
     * The string is formatted once per enabled sink rather than shared between them.
     */
    override fun v(tag: String, format: String, vararg args: Any?) {
        if (visibleToLogcat) {
            Log.v(tag, MessageFormatter.format(format, *args))
        }
        if (shouldLog(LogLevel.LEVEL_VERBOSE)) {
            Thread.currentThread().let {
                LogWriter.v(
                    tag, "", "", 0, it.id,
                    MessageFormatter.format(format, *args)
                )
            }
        }
    }

    override fun v(tag: String, message: String) {
        if (visibleToLogcat) {
            Log.v(tag, message)
        }
        if (shouldLog(LogLevel.LEVEL_VERBOSE)) {
            Thread.currentThread().let {
                LogWriter.v(tag, "", "", 0, it.id, message)
            }
        }
    }

    /**
     * Same two-sink pattern as v, gated by LEVEL_DEBUG for the LogWriter branch.
     */
    override fun d(tag: String, message: () -> Any?) {
        if (visibleToLogcat) {
            Log.d(tag, message().toString())
        }
        if (shouldLog(LogLevel.LEVEL_DEBUG)) {
            Thread.currentThread().let {
                LogWriter.d(tag, "", "", 0, it.id, message().toString())
            }
        }
    }

    override fun d(tag: String, format: String, vararg args: Any?) {
        if (visibleToLogcat) {
            Log.d(tag, MessageFormatter.format(format, *args))
        }
        if (shouldLog(LogLevel.LEVEL_DEBUG)) {
            Thread.currentThread().let {
                LogWriter.d(
                    tag, "", "", 0, it.id,
                    MessageFormatter.format(format, *args)
                )
            }
        }
    }

    override fun d(tag: String, message: String) {
        if (visibleToLogcat) {
            Log.d(tag, message)
        }
        if (shouldLog(LogLevel.LEVEL_DEBUG)) {
            Thread.currentThread().let {
                LogWriter.d(tag, "", "", 0, it.id, message)
            }
        }
    }

    /**
     * Same two-sink pattern, gated by LEVEL_INFO for the LogWriter branch.
     */
    override fun i(tag: String, message: () -> Any?) {
        if (visibleToLogcat) {
            Log.i(tag, message().toString())
        }
        if (shouldLog(LogLevel.LEVEL_INFO)) {
            Thread.currentThread().let {
                LogWriter.i(tag, "", "", 0, it.id, message().toString())
            }
        }
    }

    override fun i(tag: String, format: String, vararg args: Any?) {
        if (visibleToLogcat) {
            Log.i(tag, MessageFormatter.format(format, *args))
        }
        if (shouldLog(LogLevel.LEVEL_INFO)) {
            Thread.currentThread().let {
                LogWriter.i(
                    tag, "", "", 0, it.id,
                    MessageFormatter.format(format, *args)
                )
            }
        }
    }

    override fun i(tag: String, message: String) {
        if (visibleToLogcat) {
            Log.i(tag, message)
        }
        if (shouldLog(LogLevel.LEVEL_INFO)) {
            Thread.currentThread().let {
                LogWriter.i(tag, "", "", 0, it.id, message)
            }
        }
    }

    /**
     * Warnings skip shouldLog, so they are written to LogWriter whatever threshold LogConfig
     * reports.
     */
    override fun w(tag: String, message: () -> Any?) {
        if (visibleToLogcat) {
            Log.w(tag, message().toString())
        }
        Thread.currentThread().let {
            LogWriter.w(tag, "", "", 0, it.id, message().toString())
        }
    }

    override fun w(tag: String, format: String, vararg args: Any?) {
        if (visibleToLogcat) {
            Log.w(tag, MessageFormatter.format(format, *args))
        }
        Thread.currentThread().let {
            LogWriter.w(
                tag, "", "", 0, it.id,
                MessageFormatter.format(format, *args)
            )
        }
    }

    override fun w(tag: String, message: String) {
        if (visibleToLogcat) {
            Log.w(tag, message)
        }
        Thread.currentThread().let {
            LogWriter.w(tag, "", "", 0, it.id, message)
        }
    }

    /**
     * With a throwable, the text is the message, then "Exception occurs at", then
     * Log.getStackTraceString output and a trailing " \n". A null throwable falls through ?: run
     * to the bare message.
     */
    override fun e(tag: String, message: () -> Any?, throwable: Throwable?) {
        if (visibleToLogcat) {
            throwable?.let {
                Log.e(
                    tag, message().toString() + " \nException occurs at " +
                            Log.getStackTraceString(it) + " \n"
                )
            } ?: run {
                Log.e(tag, message().toString())
            }
        }
        // Errors are written to LogWriter at every threshold, and the text is built the same way
        // as for logcat.
        Thread.currentThread().let {
            LogWriter.e(
                tag, "", "", 0, it.id,
                throwable?.let {
                    message().toString() + " \nException occurs at " +
                            Log.getStackTraceString(it) + " \n"
                } ?: run {
                    message().toString()
                }
            )
        }
    }

    /**
     * The separator and stack trace are joined to the format string before MessageFormatter.format
     * runs, so the trace text is handed to the formatter along with the pattern.
     */
    override fun e(tag: String, format: String, throwable: Throwable?, vararg args: Any?) {
        if (visibleToLogcat) {
            throwable?.let {
                Log.e(
                    tag, MessageFormatter.format(
                        format + " \nException occurs at " +
                                Log.getStackTraceString(it), *args
                    )
                )
            } ?: run {
                Log.e(tag, MessageFormatter.format(format, *args))
            }
        }
        Thread.currentThread().let {
            LogWriter.e(
                tag, "", "", 0, it.id,
                throwable?.let {
                    MessageFormatter.format(
                        format + " \nException occurs at " +
                                Log.getStackTraceString(it), *args
                    )
                } ?: run {
                    MessageFormatter.format(format, *args)
                }
            )
        }
    }

    /**
     * Unlike the lambda overload, this text ends right after the stack trace with no trailing "
     * \n".
     */
    override fun e(tag: String, message: String, throwable: Throwable?) {
        if (visibleToLogcat) {
            throwable?.let {
                Log.e(
                    tag, message + " \nException occurs at " +
                            Log.getStackTraceString(it)
                )
            } ?: run {
                Log.e(tag, message)
            }
        }
        Thread.currentThread().let {
            LogWriter.e(
                tag, "", "", 0, it.id,
                throwable?.let {
                    message + " \nException occurs at " +
                            Log.getStackTraceString(it)
                } ?: run {
                    message
                }
            )
        }
    }
}
