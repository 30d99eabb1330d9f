package com.yy.androidlib.util.apache;

import java.util.LinkedHashMap;

/**
 * A map that keeps its keys in the order they were first put, so its keys can be listed by index.
 */
public class MapWithIndex<K, V> extends LinkedHashMap<K, V> {
}
