/*
 * Receives the requested permission names and their matching grant codes, index for index.
 */
package tv.athena.util.permissions.result

interface PermissionResultCallback {

    /**
     * 权限请求结果回调
     */
    fun onPermissionsResult(permissions: Array<out String>, grantResults: IntArray)
}
