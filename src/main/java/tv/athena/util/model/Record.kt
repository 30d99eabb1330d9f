/*
 * Declares an empty class with no fields, methods or state.
 */
package tv.athena.util.model

class Record
