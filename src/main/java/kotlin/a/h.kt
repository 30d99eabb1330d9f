/*
 * Declares class h, which cannot be built from outside and extends i.
 */
package kotlin.a

class h private constructor() : i()
