package com.yy.a.velrilor.im.groupchat.dao;

import androidx.room.af;
import androidx.room.b_2;
import androidx.room.m;
import androidx.room.q;

import com.yy.a.velrilor.im.groupchat.db.entity.GroupReadInfoEntity;

@b_2
public interface MsgReadDao {
    @m
    void insertMsgRead(GroupReadInfoEntity msgRead);

    @af
    void updateMsgRead(GroupReadInfoEntity msgRead);

    /**
     * Returns null when no row has the given id.
     */
    @q
    GroupReadInfoEntity findMsgRead(long id);
}
