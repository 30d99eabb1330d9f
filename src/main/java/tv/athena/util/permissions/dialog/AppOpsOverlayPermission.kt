/*
 * Decides whether the overlay permission is granted by combining the base class's dialog probe
 * with an AppOpsManager query of SYSTEM_ALERT_WINDOW for this process's uid and package on Android
 * M and later. The lateinit activity must be assigned before isGranted runs.
 */
package tv.athena.util.permissions.dialog

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.fragment.app.FragmentActivity

class AppOpsOverlayPermission : BaseOverlayPermission() {
    private lateinit var activity: FragmentActivity

    override fun isGranted(): Boolean {
        // && short-circuits, so when the dialog probe fails the app-ops query is never made.
        return tryShowDialog(activity) && isAppOpsAllowed()
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getAppOpsManager(): AppOpsManager {
        return activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    }

    private fun isAppOpsAllowed(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getAppOpsManager().checkOpNoThrow(
                    AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    Process.myUid(),
                    activity.packageName
            ) == AppOpsManager.MODE_ALLOWED
        }
        // Below M no app-ops query is made and the dialog probe alone decides.
        return true
    }
}
