/*
 * Builds the service instance for a given interface class when AxisCenter calls it.
 */
package tv.athena.core.a

interface AxisBinder<T> {
    fun buildAxisPoint(clazz: Class<T>): T
}
