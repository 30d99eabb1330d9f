package com.yy.yylivekit.utils;

/**
 * Two values compared by content.
 */
public class Tuple<A, B> {
    public final A a;
    public final B b;

    public Tuple(A a, B b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple)) return false;
        Tuple<?, ?> that = (Tuple<?, ?>) o;
        return (a == null ? that.a == null : a.equals(that.a)) && (b == null ? that.b == null : b.equals(that.b));
    }

    @Override
    public int hashCode() {
        return 31 * (a != null ? a.hashCode() : 0) + (b != null ? b.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Tuple{" + a + ", " + b + "}";
    }
}
