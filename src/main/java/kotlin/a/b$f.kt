package kotlin.a

import java.util.Comparator

/**
 * Represents a comparator that considers `null` to be less than non-`null`. When both are `null`, they are considered equal.
 * If both are non-`null`, the specified [comparator] is used to determine the order.
 */
internal class `b$f`<T : Any>(private val comparator: Comparator<T>) : Comparator<T?> {
    /**
     * The identity check first also makes null versus null equal without calling the wrapped
     * comparator.
     */
    override fun compare(a: T?, b: T?): Int {
        return when {
            a === b -> 0
            a == null -> -1
            b == null -> 1
            else -> comparator.compare(a, b)
        }
    }
}
