package tv.athena.util.permissions.checker

/**
 * The checker that checks a permission twice (PermissionConfig.DOUBLE_CHECKER).
 */
class DoubleChecker : PermissionChecker
