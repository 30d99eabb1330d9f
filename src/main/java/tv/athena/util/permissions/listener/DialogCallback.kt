package tv.athena.util.permissions.listener

/**
 * Listens to a permission's explaining dialog.
 */
interface DialogCallback
