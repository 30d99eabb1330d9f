/*
 * Small collection helpers: a callback interface with a loop that feeds it each item, and
 * emptiness checks for collections and maps that treat null as empty.
 */
package com.yy.yylivekit.utils;

import java.util.Collection;
import java.util.Map;

public final class CollectionUtils {

    public interface ItemAction<T> {
        void accept(T item);
    }


    /**
     * Applies the action to every item, like java8 Collection.forEach.
     */
    public static <T> void forEachItem(Collection<T> items, ItemAction<T> action) {
        // A null collection throws NullPointerException here; unlike isEmpty, there is no null
        // check.
        for (T item : items) {
            action.accept(item);
        }
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
