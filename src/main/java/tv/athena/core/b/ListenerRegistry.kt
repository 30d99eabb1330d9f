package tv.athena.core.b

/**
 * A registry for listeners which keeps track of listeners by strong references.
 */
class ListenerRegistry : Holder {
    /**
     * Strong references keep listeners reachable for as long as the registry is.
     */
    private val listeners: List<Listener> = ArrayList<Listener>()
}
