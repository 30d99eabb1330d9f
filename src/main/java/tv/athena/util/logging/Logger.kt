package tv.athena.util.logging

/**
 * The [Logger] provides an interface that can be implemented to allow
 * [LogPrinter] users to delegate all logging to their preferred
 * logging implementation.
 */
interface Logger {
    /**
     * Implementations get the raw format and args and do the formatting themselves.
     */
    fun info(tag: String, format: String, vararg args: Any?)
    fun error(tag: String, format: String, e1: Throwable?, vararg args: Any?)
    class Placeholder
}
