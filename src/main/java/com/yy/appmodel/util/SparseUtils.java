package com.yy.appmodel.util;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SparseUtils - utility class for android Sparse Array.
 */
public class SparseUtils {

    private static final List<Integer> EMPTY_LIST = new ArrayList<Integer>();

    /**
     * Construct a key list of {@code SparseArray}.
     *
     * @param data target array
     * @return A new list without any elements if it's empty
     */
    public static List<Integer> keyList(SparseArray<?> data) {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<Integer>();
        } else {
            return collectKeys(data);
        }
    }

    /**
     * Construct a key list of {@code SparseIntArray}.
     *
     * @param data The target array.
     * @return A new list without any elements if it's empty
     */
    public static List<Integer> keyList(SparseIntArray data) {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<Integer>();
        } else {
            return collectKeys(data);
        }
    }

    /**
     * For reducing instantiate needs while you don't modify the list.
     * @see #keyList(android.util.SparseArray)
     */
    public static List<Integer> keyListOrEmpty(SparseArray<?> data) {
        if (CollectionUtils.isEmpty(data)) {
            return EMPTY_LIST;
        } else {
            return collectKeys(data);
        }
    }

    /**
     * For reducing instantiate needs while you don't modify the list.
     * @see #keyList(android.util.SparseIntArray)
     */
    public static List<Integer> keyListOrEmpty(SparseIntArray data) {
        if (CollectionUtils.isEmpty(data)) {
            return EMPTY_LIST;
        } else {
            return collectKeys(data);
        }
    }

    /**
     * Construct a value list form one {@code SparseArray}
     * who's values are objects.
     *
     * @param data The array.
     * @param <T>  Object type of values in {@code SparseArray}.
     * @return A new list without any elements if it's empty.
     */
    public static <T> List<T> valueList(SparseArray<T> data) {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<T>();
        } else {
            int size = data.size();
            List<T> list = new ArrayList<T>();
            for (int i = 0; i < size; i++) {
                list.add(data.valueAt(i));
            }
            return list;
        }
    }

    /**
     * Construct a value list form one {@code SparseIntArray}
     * whose values are ints.
     *
     * @param data The array.
     * @return A new list without any elements if it's empty.
     */
    public static List<Integer> valueList(SparseIntArray data) {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<Integer>();
        } else {
            int size = data.size();
            List<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < size; i++) {
                list.add(data.valueAt(i));
            }
            return list;
        }
    }

    private static List<Integer> collectKeys(SparseArray<?> data) {
        int size = data.size();
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            list.add(data.keyAt(i));
        }
        return list;
    }

    private static List<Integer> collectKeys(SparseIntArray data) {
        int size = data.size();
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < size; i++) {
            list.add(data.keyAt(i));
        }
        return list;
    }

    /**
     * Filter a {@link android.util.SparseArray} by a give key set.
     *
     * @param source         the original {@link android.util.SparseArray}.
     * @param filterKeys     the key set to filter.
     * @param skipUnexpected pass true to reject unexpected entry, otherwise pass
     *                       them in new {@link android.util.SparseArray}, but the value is null.
     * @param <T>            Element type of {@link android.util.SparseArray}.
     * @return Filter {@code SparseArray}, or null if the key set is empty
     */
    public static <T> SparseArray<T> filterByKeys(SparseArray<T> source, int[] filterKeys, boolean skipUnexpected) {
        if (CollectionUtils.isEmpty(filterKeys)) {
            return null;
        } else {
            SparseArray<T> result = new SparseArray<T>();
            for (int k : filterKeys) {
                T v = source.get(k);
                if (v != null || !skipUnexpected) {
                    result.put(k, v);
                }
            }
            return result;
        }
    }

    /**
     * Filter a {@link android.util.SparseArray} by a give key set.
     *
     * @param source         the original {@link android.util.SparseArray}.
     * @param filterKeys     the key set to filter.
     * @param skipUnexpected pass true to reject unexpected entry, otherwise pass
     *                       them in new {@link android.util.SparseArray}, but the value is null.
     * @param <T>            Element type of {@link android.util.SparseArray}.
     * @return Filter {@code SparseArray}, or null if the key set is empty
     */
    public static <T> SparseArray<T> filterByKeys(SparseArray<T> source, List<Integer> filterKeys, boolean skipUnexpected) {
        if (CollectionUtils.isEmpty(filterKeys)) {
            return null;
        } else {
            SparseArray<T> result = new SparseArray<T>();
            for (int k : filterKeys) {
                T v = source.get(k);
                if (v != null || !skipUnexpected) {
                    result.put(k, v);
                }
            }
            return result;
        }
    }
}
