/*
 * Holds shared permission helpers: a main-looper Handler used to post the delayed result
 * callbacks, an eagerly created BasicChecker fallback, and a lazily created StrictChecker and
 * DoubleChecker.
 */
package tv.athena.util.permissions.helper

import android.os.Handler
import android.os.Looper
import tv.athena.util.permissions.checker.BasicChecker
import tv.athena.util.permissions.checker.DoubleChecker
import tv.athena.util.permissions.checker.StrictChecker

object PermissionConfig {
    val MAIN_HANDLER: Handler by lazy { Handler(Looper.getMainLooper()) }
    val fallbackChecker = BasicChecker()
    val STRICT_CHECKER by lazy { StrictChecker() }
    val DOUBLE_CHECKER by lazy { DoubleChecker() }
}
