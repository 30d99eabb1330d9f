/*
 * Receives permission and activity results on behalf of callers and routes each one by request
 * code to the object stored in callbacks. Runtime-permission results go to a
 * PermissionResultCallback and activity results go to an ActionCallback. Every entry is removed
 * once its result arrives, even when the stored object is not the expected type.
 */
package tv.athena.util.permissions.helper

import android.annotation.TargetApi
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import tv.athena.util.permissions.listener.ActionCallback
import tv.athena.util.permissions.result.PermissionResultCallback

internal class PermissionFragment : Fragment() {

    private var callbacks = SparseArray<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // retainInstance keeps this fragment, and with it the callbacks map, across configuration
        // changes.
        retainInstance = true
    }

    @TargetApi(23)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val obj = callbacks.get(requestCode)
        if (obj is PermissionResultCallback) {
            obj.onPermissionsResult(permissions, grantResults)
        }
        callbacks.remove(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val obj = callbacks.get(requestCode)
        if (obj is ActionCallback) {
            obj.onPermissionChecked()
        }
        callbacks.remove(requestCode)
    }

    companion object {
        private var MAX_REQUEST_CODE = 128
    }
}
