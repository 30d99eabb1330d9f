package tv.athena.util.permissions.checker

/**
 * A checker used where the usual check can't be made.
 */
interface FallbackCheckable
