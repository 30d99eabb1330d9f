/*
 * Declares i as an empty open class that h extends.
 */
package kotlin.a

open class i
