package tv.athena.util.permissions.listener

/**
 * Told when the user is back from a permission's settings screen or dialog, so it is checked again.
 */
interface ActionCallback {
    fun onPermissionChecked()
}
