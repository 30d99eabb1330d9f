/*
 * Declares an empty singleton object with no members or state.
 */
package tv.athena.util.core

object CoreUtils
