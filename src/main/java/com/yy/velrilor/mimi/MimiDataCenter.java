/*
 * Process-wide singleton mapping user ids to baby info. Both methods lock the same instance; a put
 * replaces any earlier entry for that id, and an unknown id returns null.
 */
package com.yy.velrilor.mimi;

import android.annotation.SuppressLint;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyInfo;

import java.util.HashMap;
import java.util.Map;

public enum MimiDataCenter{

    INSTANCE;

    @SuppressLint("UseSparseArrays")
    private Map<Long, MimiBabyInfo> babyInfoMap = new HashMap<>();


    public synchronized void updateBabyInfo(long uid, MimiBabyInfo babyInfo) {
        babyInfoMap.put(uid, babyInfo);
    }

    public synchronized MimiBabyInfo getBabyInfo(long uid) {
        return babyInfoMap.get(uid);
    }

}
