/*
 * Sends info and error messages to the installed Logger when one is set, or otherwise to Android's
 * Log after filling the format with MessageFormatter. Each method copies the logger into a local
 * first, so the null check and the call use the same reference.
 */
package tv.athena.util.logging

import android.util.Log
import tv.athena.util.format.MessageFormatter

object LogPrinter {
    private var logger: Logger? = null

    @JvmStatic
    fun info(tag: String, format: String, vararg args: Any?) {
        val l = logger
        if (l != null) {
            l?.info(tag, format, *args)
        } else {
            Log.i(
                tag,
                MessageFormatter.format(format, *args)
            )
        }
    }

    @JvmStatic
    fun error(tag: String, format: String, e1: Throwable?, vararg args: Any?) {
        val l = logger
        if (l != null) {
            l?.error(tag, format, e1, *args)
        } else {
            // The stack trace text is appended to the format string before the arguments are
            // filled in.
            Log.e(
                tag,
                MessageFormatter.format(
                    if (e1 != null) {
                        "$format \nException occurs at ${Log.getStackTraceString(e1)}"
                    } else {
                        format
                    },
                    *args
                )
            )
        }
    }
}
