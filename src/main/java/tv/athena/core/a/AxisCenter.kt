/*
 * Lazily creates one instance per service interface class and caches it, keyed by the Class
 * object. On a miss it loads the binder named after the interface and lets it build the service.
 * It runs AxisInitializer.init when the service implements it, then stores the result; any
 * exception is logged and gives null.
 */
package tv.athena.core.a

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Find Axis class.
 */
class AxisCenter {
    companion object {
        private val services = ConcurrentHashMap<Class<*>, Any?>()

        fun <T> findService(clazz: Class<T>): T? {
            val key = clazz
            var value: Any? = services[key]
            if (value == null) {
                synchronized(clazz) {
                    try {
                        // Re-reading under the lock keeps two racing threads from building two
                        // instances.
                        value = services[key]
                        if (value == null) {
                            // The binder is a generated class found by name next to the service interface.
                            val className = "${clazz.canonicalName}\$\$AxisBinder"
                            // For com.example.Foo this loads com.example.Foo$$AxisBinder through
                            // its no-arg constructor.
                            value = Class.forName(className).newInstance()
                            value = (value as? AxisBinder<T>)?.buildAxisPoint(clazz)
                            (value as? AxisInitializer)?.init()
                            services[key] = value
                        }
                    } catch (e: Exception) {
                        Log.e("AxisCenter", "newInstance Axis Service fail, $e")
                        return null
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            return value as? T
        }
    }
}
