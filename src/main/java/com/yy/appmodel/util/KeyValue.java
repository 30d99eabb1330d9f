package com.yy.appmodel.util;

import java.util.LinkedHashMap;

/** Values by key, kept in the order they were put (e.g. the forum lists by folder). */
public class KeyValue<K, V> extends LinkedHashMap<K, V> {
}
