package com.yy.yylivekit.utils;

import java.util.Set;

/**
 * Elements of two sets paired with each other: the old side (from) and the new side (to).
 */
public class MatchResult<T> extends Pair<Set<T>, Set<T>> {
    public final Set<T> from;
    public final Set<T> to;

    public MatchResult(Set<T> from, Set<T> to) {
        super(from, to);
        this.from = from;
        this.to = to;
    }
}
