package com.yy.a.velrilor.im.chat.msgdb;

import androidx.room.b_2;
import androidx.room.m;
import androidx.room.q;

import com.yy.a.velrilor.im.chat.msgdb.entity.MaxSeq;

/**
 * Holds one max_seq row per id. An insert replaces any existing row.
 */
@b_2
public interface MaxSeqDao {

    @m
    void insertMaxSeq(MaxSeq maxSeq);

    @q
    MaxSeq getMaxSeq(long peerUid);
}
