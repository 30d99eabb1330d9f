package com.yy.appmodel.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Values by key, kept in the order they were put (e.g. the forum lists by folder). */
public class KeyValue<K, V> extends LinkedHashMap<K, V> {

    /** The key put index-th (0 the first). */
    public K getKeyAt(int index) {
        return new ArrayList<>(keySet()).get(index);
    }

    /** The value of the key put index-th. */
    public V getValueAt(int index) {
        return new ArrayList<>(values()).get(index);
    }
}
