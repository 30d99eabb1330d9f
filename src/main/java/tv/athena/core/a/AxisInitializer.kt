/*
 * Optional hook that AxisCenter runs on a newly built service before caching it.
 */
package tv.athena.core.a

interface AxisInitializer {
    fun init()
}
