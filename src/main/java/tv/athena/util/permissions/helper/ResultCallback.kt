package tv.athena.util.permissions.helper

/**
 * Gets a permission request's result.
 */
interface ResultCallback<T> {
    fun onResult(result: T)
}
