package tv.athena.util.permissions.result

/**
 * Holds the callbacks that get a request's result of type T.
 */
interface ResultHolder<T>
