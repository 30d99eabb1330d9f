package tv.athena.util.permissions.result

import java.util.Arrays
import tv.athena.util.permissions.helper.PermissionConfig

internal class PermissionResultHandler : PermissionCallbackHolder<List<String>>(), PermissionResultCallback,
    PermissionCheckable {

    /**
     * Handling always happens on the main thread after 100 ms, whichever thread delivered the
     * result.
     */
    override fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
        PermissionConfig.MAIN_HANDLER.postDelayed({
                                 handleResults(permissions, grantResults)
        }, 100)
    }

    /**
     * Any -1 denies. The denied callback gets only those names, otherwise every requested name. An
     * empty grantResults means the request was cancelled, and no callback runs.
     */
    private fun handleResults(permissions: Array<out String>, grantResults: IntArray) {
        if (grantResults.isEmpty()) {
            return
        }
        val deniedPermissions = mutableListOf<String>()
        for (ret in grantResults.indices) {
            // -1 is PackageManager.PERMISSION_DENIED
            if (grantResults[ret] == -1) {
                deniedPermissions.add(permissions[ret])
            }
        }
        if (deniedPermissions.isEmpty()) {
            grantedCallback?.onResult(Arrays.asList(*permissions))
        } else {
            deniedCallback?.onResult(deniedPermissions)
        }
    }
}
