/*
 * Singleton holding mutable process-wide settings; @JvmField exposes each one to Java as a static
 * field.
 */
package tv.athena.util.config

import kotlin.jvm.JvmField

object RuntimeConfig : ConfigSource {
    /**
     * default is true.
     */
    @JvmField
    var enabled: Boolean = true

    @JvmField
    var tag = ""

    @JvmField
    var active = true

    @JvmField
    var version = "0"

}
