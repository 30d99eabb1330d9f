/*
 * Holds a fixed three-entry map from keys 0, 1 and 2 to integer ids, filled once when the class
 * loads.
 */
package com.yy.a.velrilor.ent;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public final class RoomIdMap {

    public static final Map<Integer, Integer> roomIds = new HashMap<>(3);

    static {
        roomIds.put(0, 15013);
        roomIds.put(1, 60005);
        roomIds.put(2, 60035);
    }

}
