package tv.athena.klog.api

/**
 * Five log levels as increasing integers, from verbose (1) to error (5).
 */
object LogLevel {
    val LEVEL_VERBOSE = 0x01
    val LEVEL_DEBUG = 0x02
    val LEVEL_INFO = 0x03
    val LEVEL_WARN = 0x04
    val LEVEL_ERROR = 0x05
}
