@file:JvmName("b")

package kotlin.a

/**
 * Compares two objects using the given list of [selectors] to get comparison key from the object.
 * The first non-zero comparison result of the keys is returned.
 */
fun <T> a(o1: T, o2: T, vararg selectors: (T) -> Comparable<*>?): Int = b(o1, o2, selectors)

/**
 * Stops at the first selector whose keys differ. With no selectors, the objects compare equal.
 */
private fun <T> b(o1: T, o2: T, selectors: Array<out (T) -> Comparable<*>?>): Int {
    for (selector in selectors) {
        val compareResult = a(selector(o1), selector(o2))
        if (compareResult != 0) return compareResult
    }
    return 0
}

/**
 * Null sorts before any non-null value. Both values must be comparable with each other, or
 * compareTo throws ClassCastException.
 */
fun <T : Comparable<*>> a(a: T?, b: T?): Int {
    // fast path
    if (a === b)
        return 0
    // assume nulls first
    if (a == null)
        return -1
    if (b == null)
        return 1

    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any>).compareTo(b)
}
