/*
 * Exposes a static getService entry point that hands service lookup and caching to AxisCenter.
 */
package tv.athena.core.a

/*
 * A simple service locator.
 */
@Suppress("unused")
class Axis {
    companion object {
        @Suppress("UNCHECKED_CAST", "NAME_SHADOWING")
        fun <T> getService(serviceInterface: Class<T>): T? {
            return AxisCenter.findService(serviceInterface)
        }
    }
}
