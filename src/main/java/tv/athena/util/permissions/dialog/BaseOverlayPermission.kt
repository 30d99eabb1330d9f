/*
 * Base class for overlay-permission checks. When told a check has finished, it asks the subclass's
 * isGranted and reports Unit through the granted or denied callback inherited from
 * PermissionCallbackHolder. tryShowDialog gives subclasses a probe that reports whether a dialog
 * with an overlay window type could be shown.
 */
package tv.athena.util.permissions.dialog

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.WindowManager
import tv.athena.util.R
import tv.athena.util.logging.LogPrinter
import tv.athena.util.permissions.helper.PermissionConfig
import tv.athena.util.permissions.listener.ActionCallback
import tv.athena.util.permissions.result.PermissionCallbackHolder
import tv.athena.util.permissions.result.PermissionCheckable

abstract class BaseOverlayPermission : PermissionCallbackHolder<Unit>(), PermissionCheckable, ActionCallback {
    private var tag: String = "BaseOverlayPermission"

    override fun onPermissionChecked() {
        // The check and callback run on the main looper 100 ms after the signal; a null callback
        // means that outcome is simply not reported.
        PermissionConfig.MAIN_HANDLER.postDelayed({
                                 if (isGranted()){
                                     grantedCallback?.onResult(Unit)
                                 } else {
                                     deniedCallback?.onResult(Unit)
                                 }
        }, 100)
    }

    abstract fun isGranted(): Boolean

    // Probes the overlay permission by briefly showing a system-level dialog.
    fun tryShowDialog(context: Context): Boolean {
        val dialog = Dialog(context, R.style.Permission_Dialog)
        // Before O the deprecated TYPE_SYSTEM_ALERT is used, while from O on apps must use
        // TYPE_APPLICATION_OVERLAY for overlay windows.
        val type = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        } else {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        }
        dialog.window!!.setType(type)
        // Any exception from show() is logged and counts as not granted, so the probe returns
        // false instead of crashing.
        return try {
            dialog.show()
            true
        } catch (e: Exception) {
            LogPrinter.error(tag, "tryDisplayDialog ", e)
            false
        } finally {
            // Dismissing in finally removes the dialog whenever it did appear, so a successful
            // probe leaves nothing on screen.
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
