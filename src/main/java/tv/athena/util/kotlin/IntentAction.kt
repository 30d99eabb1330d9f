package tv.athena.util.kotlin

import android.content.Intent

/**
 * A lambda with Intent as receiver, so its body calls Intent methods directly.
 */
typealias IntentAction = Intent.() -> Unit

object IntentActions {
    // an action that leaves the intent untouched
    val EMPTY: IntentAction = {}
}
