/*
 * When told a permission check has finished, waits 100 ms on the main handler and then reports
 * Unit to callback, if one is set.
 */
package tv.athena.util.permissions.listener

import tv.athena.util.permissions.helper.PermissionConfig
import tv.athena.util.permissions.helper.ResultCallback

class PermissionDialogListener : ActionCallback, DialogCallback {
    var callback: ResultCallback<Unit>? = null

    override fun onPermissionChecked() {
        PermissionConfig.MAIN_HANDLER.postDelayed({
                                 callback?.onResult(Unit)
        }, 100)
    }
}
