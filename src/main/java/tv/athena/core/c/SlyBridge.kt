/*
 * Runs a singleton that owns one handler on the main looper and one on a private background
 * thread, with itself as the callback for both. Every message that reaches either handler goes to
 * handleMessage, which consumes it. The two dispatch tasks each call a MessageCallback with a
 * message on whatever thread runs them.
 */
package tv.athena.core.c

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

object SlyBridge : Handler.Callback {

    private val ioThread = HandlerThread("SlyBridgeIOThread")

    private val mainHandler = Handler(Looper.getMainLooper(), this)

    private var ioHandler: Handler

    //对于单个类型C，有多个观察者。不会重复添加
    private val listenersByType = ConcurrentHashMap<Class<*>, HashMap<MessageCallback, Tag>>()

    //同时监听多个订阅
    private val registrations = ConcurrentHashMap<Any, ArrayList<MessageCallback>>()

    /**
     * Passing true makes the lock fair, so waiting threads acquire it roughly in arrival order.
     */
    private val lock: ReentrantReadWriteLock = ReentrantReadWriteLock(true)

    init {
        // The thread must be started first, because ioHandler needs its looper.
        ioThread.start()
        ioHandler = Handler(ioThread.looper, this)
    }

    /**
     * @param msg the message should be dispatched.
     * @return true if no further handling is desired
     */
    override fun handleMessage(msg: Message): Boolean {
        // Returning true stops each message here, so the Handler's own handleMessage never runs.
        return true
    }

    class Tag

    /**
     * A [Message] callback.
     */
    interface MessageCallback {
        /**
         * Called with the dispatched message.
         * @param message the message after the object be extracted
         */
        fun onMessage(message: Message)
    }

    private class MainDispatchTask constructor() : Runnable {

        private lateinit var entry: MutableMap.MutableEntry<Any, Any>

        private lateinit var message: Message

        constructor(entry: MutableMap.MutableEntry<Any, Any>, message: Message) : this() {
            this.entry = entry
            this.message = message
        }

        /**
         * The entry's key must be a MessageCallback, or this throws ClassCastException; the
         * entry's value is never read.
         */
        override fun run() {
            (entry.key as MessageCallback).onMessage(message)
        }
    }

    private class IoDispatchTask constructor() : Runnable {

        private lateinit var entry: MutableMap.MutableEntry<Any, Any>

        private lateinit var message: Message

        constructor(entry: MutableMap.MutableEntry<Any, Any>, message: Message) : this() {
            this.entry = entry
            this.message = message
        }

        override fun run() {
            (entry.key as MessageCallback).onMessage(message)
        }
    }

}
