package tv.athena.util.permissions.result

/**
 * Something whose permission result is checked and reported to its callbacks.
 */
interface PermissionCheckable
