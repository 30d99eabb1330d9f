package tv.athena.core.b

/**
 * Holds listeners.
 */
interface Holder {
    /**
     * An empty placeholder object.
     */
    object NoOp
}
