/*
 * Static helpers that compare two sets and return the result in SetDiffResult or MatchResult
 * holders. partition uses equals and hashing, and partitionBy replaces membership with a
 * caller-supplied pair test. matchPairs keeps only pairs that are both equal and accepted by that
 * test. Null arguments are treated as empty sets, and each result set is a new HashSet.
 */
package com.yy.yylivekit.audience;

import com.yy.yylivekit.utils.MatchResult;
import com.yy.yylivekit.utils.SetDiffResult;

import java.util.HashSet;
import java.util.Set;

public final class SetPartitions {
    public interface PairMatcher<T> {
        boolean test(T t1, T t2);
    }

    /**
     * Splits into (only in old, in both, only in now).
     */
    public static <T> SetDiffResult<T> partition(Set<T> old, Set<T> now) {
        if (old == null) {
            old = new HashSet<>();
        }
        if (now == null) {
            now = new HashSet<>();
        }
        Set<T> removed = new HashSet<>();
        Set<T> inBoth = new HashSet<>();
        Set<T> added = new HashSet<>();
        for (T value1 : old) {
            if (now.contains(value1)) {
                inBoth.add(value1);
            } else {
                removed.add(value1);
            }
        }
        // inBoth equals old ∩ now, so added is now minus old. For example, old {1,2} and now {2,3}
        // give ({1},{2},{3}).
        for (T value2 : now) {
            if (!inBoth.contains(value2)) {
                added.add(value2);
            }
        }
        return new SetDiffResult<>(removed, inBoth, added);
    }

    /**
     * Same as {@link #partition(Set, Set)}, but membership is decided by the matcher.
     */
    public static <T> SetDiffResult<T> partitionBy(Set<T> old, Set<T> now, PairMatcher<T> matcher) {
        if (old == null) {
            old = new HashSet<>();
        }
        if (now == null) {
            now = new HashSet<>();
        }
        Set<T> removed = new HashSet<>();
        Set<T> inBoth = new HashSet<>();
        Set<T> added = new HashSet<>();
        for (T value1 : old) {
            // containsMatch calls matcher.test(elementOfNow, value1), so the candidate from now is
            // the first argument. Each lookup is a linear scan, costing up to old.size() times
            // now.size() calls.
            if (containsMatch(now, value1, matcher)) {
                inBoth.add(value1);
            } else {
                removed.add(value1);
            }
        }
        for (T value2 : now) {
            // This checks against inBoth, which holds old elements. With matcher (a,b) ->
            // a%10==b%10, old {11} and now {21,32} give inBoth {11}, removed {} and added {32},
            // since 21 is accepted by 11.
            if (!containsMatch(inBoth, value2, matcher)) {
                added.add(value2);
            }
        }
        return new SetDiffResult<>(removed, inBoth, added);
    }

    /**
     * Collects the elements of both sets that are equal and accepted by the matcher.
     */
    public static <T> MatchResult<T> matchPairs(Set<T> set1, Set<T> set2, PairMatcher<T> matcher) {
        Set<T> values1 = new HashSet<>();
        Set<T> values2 = new HashSet<>();
        if (set1 == null) {
            set1 = new HashSet<>();
        }
        if (set2 == null) {
            set2 = new HashSet<>();
        }
        // Only set2 is walked. For each of its elements, the first equal element of set1 that the
        // matcher accepts is kept, and each side goes into its own result set.
        for (T value2 : set2) {
            T value1 = findMatch(set1, value2, matcher);
            if (value1 != null) {
                values1.add(value1);
                values2.add(value2);
            }
        }

        return new MatchResult<>(values1, values2);
    }

    private static <T> T findMatch(Set<T> set, T target, PairMatcher<T> matcher) {
        for (T value : set) {
            // equals is checked before the matcher, so the matcher can only narrow equal pairs,
            // never match unequal ones. Elements of set must be non-null because equals is called
            // on each.
            if (value.equals(target) && matcher.test(value, target)) {
                return value;
            }
        }
        return null;
    }

    private static <T> boolean containsMatch(Set<T> set, T target, PairMatcher<T> matcher) {
        for (T value : set) {
            if (matcher.test(value, target)) {
                return true;
            }
        }
        return false;
    }

}
