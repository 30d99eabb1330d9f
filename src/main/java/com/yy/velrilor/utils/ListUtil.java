/*
 * Copies the values of a SparseArray into a new ArrayList and drops the integer keys. When
 * CollectionUtils reports the array empty, a fresh empty list is returned, so callers always get a
 * list they can modify.
 */
package com.yy.velrilor.utils;

import android.util.SparseArray;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    private static final List<Integer> cachedIntegers = new ArrayList<Integer>();


    /**
     * 把一个SparseArray 转为list
     */
    public static <T> List<T> sparseArrayToList(SparseArray<T> sparseArray) {
        if (CollectionUtils.isEmpty(sparseArray)) {
            return new ArrayList<T>();
        }
        List<T> list = new ArrayList<T>();

        int size = sparseArray.size();
        // valueAt reads positions 0 to size-1, and SparseArray keeps those positions sorted by
        // ascending key, so the list follows key order.
        for (int i = 0; i < size; i++) {
            T val = sparseArray.valueAt(i);
            list.add(val);
        }
        return list;
    }

}
