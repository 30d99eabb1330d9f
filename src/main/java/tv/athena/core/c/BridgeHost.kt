/*
 * Declares an empty class whose only member is an empty companion object.
 */
package tv.athena.core.c

class BridgeHost {
    companion object
}
