/*
 * Holds the lower-cased Build.MANUFACTURER beside lower-case brand constants so they can be
 * compared directly, plus a system property name.
 */
package tv.athena.util.permissions.helper

import android.os.Build

internal object RomChecker {
    val manufacturer: String = Build.MANUFACTURER.toLowerCase()

    val HUAWEI = "huawei"
    val XIAOMI = "xiaomi"
    val OPPO = "oppo"
    val VIVO = "vivo"
    val MEIZU = "meizu"

    val MIUI_VERSION_PROPERTY = "ro.miui.ui.version.name"
}
