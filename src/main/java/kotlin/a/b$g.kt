package kotlin.a

import java.util.Comparator

/**
 * Represents a comparator that considers `null` to be greater than non-`null`. When both are `null`, they are considered equal.
 * If both are non-`null`, the specified [comparator] is used to determine the order.
 */
internal class `b$g`<T : Any>(private val comparator: Comparator<T>) : Comparator<T?> {
    /**
     * Nulls sort last. The wrapped comparator only ever sees two non-null values.
     */
    override fun compare(a: T?, b: T?): Int {
        return when {
            a === b -> 0
            a == null -> 1
            b == null -> -1
            else -> comparator.compare(a, b)
        }
    }
}
