package com.yy.yylivekit.utils;

import java.util.Set;

/**
 * The outcome of comparing an old set with a new one: what only the old has (removed), what both
 * have (updated) and what only the new has (added).
 */
public class SetDiffResult<T> extends Triple<Set<T>, Set<T>, Set<T>> {
    public final Set<T> removed;
    public final Set<T> updated;
    public final Set<T> added;

    public SetDiffResult(Set<T> removed, Set<T> updated, Set<T> added) {
        super(removed, updated, added);
        this.removed = removed;
        this.updated = updated;
        this.added = added;
    }
}
