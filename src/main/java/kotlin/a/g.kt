/*
 * Reverses a wrapped comparator by swapping its arguments; reversing it again returns the
 * original.
 */
package kotlin.a

import java.util.Comparator

internal class g<T>(private val a: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int = this.a.compare(b, a)

    override fun reversed(): Comparator<T> = a
}
