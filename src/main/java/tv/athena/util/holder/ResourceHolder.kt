/*
 * Declares an empty singleton object that holds no members or state.
 */
package tv.athena.util.holder

object ResourceHolder
