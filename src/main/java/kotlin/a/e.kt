package kotlin.a

import java.util.Comparator

/**
 * A comparator that compares [Comparable] objects using their natural order.
 */
internal object e : Comparator<Comparable<Any>> {
    /**
     * Paired with f, so reversing twice gives back this same instance.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)

    /** Returns the reversed natural order.  */
    override fun reversed(): Comparator<Comparable<Any>> = f
}
