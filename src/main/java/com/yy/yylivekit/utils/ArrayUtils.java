/*
 * Converts between primitive int arrays and boxed Integer arrays one element at a time. A null
 * array stays null, and an empty one maps to the shared empty constant of the target type.
 */
package com.yy.yylivekit.utils;

public class ArrayUtils {

    public static final int[] EMPTY_INTS = new int[0];
    public static final Integer[] EMPTY_INTEGERS = new Integer[0];

    public static Integer[] toIntegerArray(int[] ids) {
        if (ids == null) {
            return null;
        }
        if (ids.length == 0) {
            return EMPTY_INTEGERS;
        }
        Integer[] intArray = new Integer[ids.length];
        for (int i = 0; i < ids.length; i++) {
            intArray[i] = ids[i];
        }
        return intArray;
    }

    @SuppressWarnings("UnnecessaryUnboxing")
    public static int[] toIntArray(Integer[] subSids) {
        if (subSids == null) {
            return null;
        }
        if (subSids.length == 0) {
            return EMPTY_INTS;
        }
        int[] intArray = new int[subSids.length];
        for (int i = 0; i < subSids.length; i++) {
            // A null element in the input makes intValue() throw NullPointerException, so callers
            // must not pass arrays with null slots.
            intArray[i] = subSids[i].intValue();
        }
        return intArray;
    }
}
