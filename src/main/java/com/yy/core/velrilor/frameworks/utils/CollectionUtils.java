/*
 * Null-tolerant helpers for collections, arrays, Android sparse arrays and strings. Null counts as
 * empty with size zero, and the list accessors return null or -1 instead of throwing. The
 * conversions always build a new list or array. A few empty generic types give the function and
 * predicate shapes that the Impl classes in this package extend.
 */
package com.yy.core.velrilor.frameworks.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(SparseArray<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isEmpty(SparseIntArray list) {
        return list == null || list.size() == 0;
    }

    public static boolean isEmpty(long[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static <T> int size(T[] array) {
        return array == null ? 0 : array.length;
    }

    public static int size(Map<?, ?> map) {
        return map == null ? 0 : map.size();
    }

    /**
     * Same as size(Collection); both return 0 for null.
     */
    public static int sizeOf(Collection<?> collection) {
        return size(collection);
    }

    /**
     * Also returns null when the first element itself is null, so the result cannot tell an empty
     * list from a null head.
     */
    public static <E> E firstOrNull(List<E> list) {
        return isEmpty(list) ? null : list.get(0);
    }

    /**
     * Uses lastIndex, so for [a, b, c] it reads index 2. An empty or null list gives null before
     * any index is used.
     */
    public static <E> E lastOrNull(List<E> list) {
        return isEmpty(list) ? null : list.get(lastIndex(list));
    }

    /**
     * An empty or null list gives -1, so callers can test for a valid index without a size check.
     */
    public static int lastIndex(List<?> list) {
        return isEmpty(list) ? -1 : list.size() - 1;
    }

    /**
     * Return new <tt>List</tt> with all elements of src collection, or empty if src collection
     * was null
     */
    public static <E> List<E> copyToList(Collection<? extends E> src) {
        // Returns a new ArrayList in both branches, so callers can change the result without
        // touching src.
        return isEmpty(src) ? new ArrayList<E>() : new ArrayList<>(src);
    }

    /**
     * Unlike Arrays.asList, the result is a separate, resizable ArrayList. A null or empty array
     * gives an empty list, and null elements are kept.
     */
    public static <T> List<T> asList(T[] array) {
        List<T> r = new ArrayList<>();
        if (!isEmpty(array)) {
            for (T element : array) {
                r.add(element);
            }
        }
        return r;
    }

    public static List<Long> toLongList(long[] array) {
        List<Long> r = new ArrayList<>();
        if (!isEmpty(array)) {
            for (long element : array) {
                r.add(element);
            }
        }
        return r;
    }


    /**
     * A null list has size 0 and yields an empty array. Each element is unboxed, so a null element
     * throws NullPointerException.
     */
    public static int[] toIntArray(List<Integer> list) {
        int size = CollectionUtils.sizeOf(list);
        int[] array = new int[size];
        for (int i = 0; i < size; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * Null elements become 0 instead of throwing, so [3, null, 5] gives {3, 0, 5}.
     */
    public static long[] toLongArray(List<Long> list) {
        if (isEmpty(list)) {
            return new long[0];
        }
        int size = CollectionUtils.sizeOf(list);
        long[] array = new long[size];
        for (int i = 0; i < size; i++) {
            Long element = list.get(i);
            array[i] = element == null ? 0 : element;
        }
        return array;
    }

    /**
     * The nested types below declare no members; they only fix type parameters for the subclasses
     * in this package.
     */
    public static class TripleHolder<A, B, C> {
    }

    public static class Placeholder {
    }

    public interface Function2<R, A> {
    }

    public abstract static class Predicate2<A> implements Function2<Boolean, A> {
    }

    public interface BiFunction2<R, A, B> {
    }

    /**
     * Both arguments share type A, and the result type is Boolean.
     */
    public abstract static class BiPredicate<A> implements BiFunction2<Boolean, A, A> {
    }

    /**
     * Two nulls are equal, and a null first argument never equals a non-null second. Otherwise the
     * result is one.equals(another), so a null second argument is left to that equals.
     */
    public static boolean equalsNullSafe(Object one, Object another) {
        if (null == one && null == another) {
            return true;
        }
        if (null == one) {
            return false;
        }
        return one.equals(another);
    }

    /**
     * Gives "" for null, so callers can concatenate or compare without a null check.
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
