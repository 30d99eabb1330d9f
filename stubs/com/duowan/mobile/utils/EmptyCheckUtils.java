// Stand-in for the mobile framework's emptiness helper (com.duowan.mobile.utils.EmptyCheckUtils),
// which no registry serves: the members the app calls.
package com.duowan.mobile.utils;

import java.util.Collection;

public class EmptyCheckUtils {

    /**
     * Whether the text is null or has no characters.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Whether the collection is null or holds nothing.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Whether both texts are null, or equal.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
