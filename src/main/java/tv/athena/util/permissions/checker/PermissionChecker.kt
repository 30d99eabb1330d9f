package tv.athena.util.permissions.checker

/**
 * A way of checking whether a permission is really held (PermissionConfig names the ones there are).
 */
interface PermissionChecker
