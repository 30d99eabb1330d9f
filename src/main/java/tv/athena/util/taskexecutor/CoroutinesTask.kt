/*
 * Runs a caller-supplied block on the IO dispatcher after a millisecond delay in GlobalScope. Its
 * result is relaunched to the success handler on successContext. An Exception goes to the failure
 * handler on failureContext, or is rethrown on the main dispatcher when no failure handler is set.
 */
package tv.athena.util.taskexecutor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The task gets the running coroutine's scope, for cancellation checks or child launches.
 */
class CoroutinesTask<T>(private val task: (CoroutineScope) -> T) {
    companion object {
        @JvmField
        val mainContext: CoroutineContext = Dispatchers.Main
        @JvmField
        val ioContext: CoroutineContext = Dispatchers.IO
    }

    private var onFailure: ((Throwable) -> Unit)? = null
    private var onSuccess: ((T) -> Unit)? = null
    /**
     * Reading a lateinit context before it is assigned throws, so each context must be set before
     * its handler fires.
     */
    private lateinit var failureContext: CoroutineContext
    private lateinit var successContext: CoroutineContext

    fun runDelay(time: Long) {
        try {
            GlobalScope.launch(ioContext) {
                if (!isActive) return@launch
                delay(time)
                try {
                    val result = task(this)
                    onSuccess?.let { handler ->
                        launch(successContext) {
                            handler(result)
                        }
                    }
                } catch (e: Exception) {
                    // Without a failure handler the exception is rethrown on the main context
                    onFailure?.let { handler ->
                        launch(failureContext) {
                            handler(e)
                        }
                    } ?: launch(mainContext) {
                        throw e
                    }
                }
            }
        } catch (e: Exception) {
            // Only exceptions thrown synchronously while launching land here; errors inside the
            // coroutine body are caught by the inner catch.
            onFailure?.let { handler ->
                GlobalScope.launch(failureContext) {
                    handler(e)
                }
            } ?: GlobalScope.launch(mainContext) {
                throw e
            }
        }
    }
}
