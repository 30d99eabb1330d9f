package com.im.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Splits what goes out in one request into batches the server takes.
 */
public class BatchUtils {
    public static final int BATCH_SIZE = 100;

    /**
     * The list in batches, or null when it fits in one request.
     */
    public static <T> ArrayList<ArrayList<T>> split(Collection<T> items) {
        if (items == null || items.size() <= BATCH_SIZE) {
            return null;
        }
        ArrayList<ArrayList<T>> batches = new ArrayList<>();
        ArrayList<T> batch = null;
        for (T item : items) {
            if (batch == null || batch.size() == BATCH_SIZE) {
                batch = new ArrayList<>();
                batches.add(batch);
            }
            batch.add(item);
        }
        return batches;
    }

    /**
     * The map in sorted batches (TreeMaps, as the senders read them), or null when it fits in one request.
     */
    public static <K, V> ArrayList<Map<K, V>> splitMap(Map<K, V> map) {
        if (map == null || map.size() <= BATCH_SIZE) {
            return null;
        }
        ArrayList<Map<K, V>> batches = new ArrayList<>();
        Map<K, V> batch = null;
        Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<K, V> entry = it.next();
            if (batch == null || batch.size() == BATCH_SIZE) {
                batch = new TreeMap<>();
                batches.add(batch);
            }
            batch.put(entry.getKey(), entry.getValue());
        }
        return batches;
    }

    /**
     * The uids as uint32 ints in batches; null when there are none.
     */
    public static ArrayList<ArrayList<Integer>> splitUids(Collection<Long> uids) {
        if (uids == null || uids.isEmpty()) {
            return null;
        }
        ArrayList<ArrayList<Integer>> batches = new ArrayList<>();
        ArrayList<Integer> batch = null;
        for (Long uid : uids) {
            if (batch == null || batch.size() == BATCH_SIZE) {
                batch = new ArrayList<>();
                batches.add(batch);
            }
            batch.add(UidUtils.toInt(uid));
        }
        return batches;
    }
}
