/*
 * Subclasses Toast so that on API level 25 only, showing a toast first installs a Handler.Callback
 * on the toast's internal handler, and that callback runs the handler's own message handling
 * inside a try/catch. Reflection reads this toast's mTN field, then that object's mHandler field,
 * and writes the callback into the handler's mCallback field. Any failure is logged or printed,
 * and the toast is still shown. Field lookup walks up the class chain, and a final flag is cleared
 * before a field is written.
 */
package tv.athena.util.toast

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Toast
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * The constructor is protected, so instances come only from subclasses or from inside this class.
 */
open class HookedToast protected constructor(context: Context) : Toast(context) {
    private var tag: String? = null

    override fun show() {
        // This is true only when SDK_INT equals N_MR1 (API 25); on every other level the toast is
        // shown unchanged.
        if (isNougatMr1) {
            tryToHook()
        }
        super.show()
    }

    private fun tryToHook() {
        try {
            val tn = getFieldValue(this, "mTN")
            if (tn != null) {
                val handler = getFieldValue(tn, "mHandler")
                // The error is logged when the handler is missing or is not a Handler, or when
                // writing the callback fails.
                if (handler !is Handler || !setField(handler, "mCallback", HookedCallback(handler))) {
                    Log.e(tag, "tryToHook Toast error.")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun setField(obj: Any, name: String, value: Any): Boolean {
        val field = findField(obj, name)
        if (field != null) {
            try {
                // Writing Field's accessFlags, as found in Android's Field implementation, and
                // masking with FINAL.inv() clears only the final bit, so that set() can succeed.
                if (Modifier.isFinal(field.modifiers)) {
                    val modifiersField = Field::class.java.getDeclaredField("accessFlags")
                    modifiersField.isAccessible = true
                    modifiersField.setInt(field, field.modifiers and Modifier.FINAL.inv())
                }
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                field.set(obj, value)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    private fun getFieldValue(obj: Any, name: String): Any? {
        // Returns null when the field is absent or cannot be read, and tryToHook then skips the
        // hook.
        return readField(obj, findField(obj, name))
    }

    private fun readField(obj: Any, field: Field?): Any? {
        if (field != null) {
            try {
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                return field.get(obj)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun findField(obj: Any, name: String): Field? {
        var superClass: Class<*> = obj.javaClass
        // Starts at the runtime class and returns the first declared field with this name, moving
        // to the superclass on each miss; it stops before Object and returns null.
        while (superClass != Any::class.java) {
            try {
                return superClass.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                superClass = superClass.superclass
            }
        }
        return null
    }

    private inner class HookedCallback(private val mHandler: Handler) : Handler.Callback {

        override fun handleMessage(msg: Message): Boolean {
            try {
                // This calls handleMessage directly rather than dispatchMessage, which would reach
                // this callback again; the handler's own override still runs.
                mHandler.handleMessage(msg)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // Returning true tells Handler.dispatchMessage that the message was handled, so the
            // handler's handleMessage is not run a second time.
            return true
        }
    }

    companion object {

        private val isNougatMr1: Boolean
            get() = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                true
            } else false

    }

}
