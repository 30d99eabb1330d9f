/*
 * Declares an empty interface with no members for types to implement.
 */
package tv.athena.util.core

interface Marker {
}
