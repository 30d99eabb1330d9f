package com.yy.a.velrilor.im.chat.msgdb.entity;

import androidx.room.g;
import androidx.room.p;

/**
 * A sequence pair, maxSeq1 and maxSeq2, keyed by id.
 */
@g
public class MaxSeq {

    @p
    public int id;

    public long maxSeq1;

    public long maxSeq2;
}
