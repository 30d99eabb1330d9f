package kotlin.a

import java.util.Comparator

/**
 * A comparator that compares [Comparable] objects in reversed natural order.
 */
internal object f : Comparator<Comparable<Any>> {
    /**
     * The arguments are swapped, so compare(1, 2) returns a positive result.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    /** Returns the reversed reverse order i.e. the natural order.  */
    override fun reversed(): Comparator<Comparable<Any>> = e
}
