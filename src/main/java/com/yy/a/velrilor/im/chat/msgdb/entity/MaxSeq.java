/*
 * Room entity keyed by an int id that stores two long sequence values, maxSeq1 and maxSeq2.
 */
package com.yy.a.velrilor.im.chat.msgdb.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class MaxSeq {

    @PrimaryKey
    public int id;

    public long maxSeq1;

    public long maxSeq2;
}
