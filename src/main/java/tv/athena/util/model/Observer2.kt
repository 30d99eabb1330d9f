/*
 * Declares an empty interface with no members or methods.
 */
package tv.athena.util.model

interface Observer2
