/*
 * Callback that reports whether a log flush succeeded.
 */
package tv.athena.klog.api

/**
 * 日志flush回调
 */
interface IKLogFlush {
    fun callback(success: Boolean)
}
