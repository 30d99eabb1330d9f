/*
 * Declares BasicChecker, a PermissionChecker with no members of its own; PermissionConfig builds
 * one as its fallbackChecker.
 */
package tv.athena.util.permissions.checker

class BasicChecker : PermissionChecker
