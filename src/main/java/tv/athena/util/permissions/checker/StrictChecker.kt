/*
 * Declares StrictChecker, a PermissionChecker holding only a private test-name string;
 * PermissionConfig creates it lazily.
 */
package tv.athena.util.permissions.checker

class StrictChecker : PermissionChecker {

    private val testName = "permissions_AddVoicemailTest"
}
