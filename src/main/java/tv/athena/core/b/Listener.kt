package tv.athena.core.b

/**
 * A marker interface to indicate that the implementing object is a Listener.
 */
interface Listener
