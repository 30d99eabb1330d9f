/*
 * Declares FallbackChecker, a FallbackCheckable with an empty body that adds nothing beyond the
 * interface.
 */
package tv.athena.util.permissions.checker

class FallbackChecker : FallbackCheckable
