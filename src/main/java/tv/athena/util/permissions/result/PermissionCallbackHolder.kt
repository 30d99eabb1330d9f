/*
 * Stores the optional granted and denied callbacks that subclasses call with a result of type T.
 */
package tv.athena.util.permissions.result

import tv.athena.util.permissions.helper.ResultCallback

abstract class PermissionCallbackHolder<T> : ResultHolder<T> {
    var grantedCallback: ResultCallback<T>? = null
    var deniedCallback: ResultCallback<T>? = null
}
