package com.yy.a.velrilor.im.group.repository.dao;

import androidx.room.af;
import androidx.room.b_2;
import androidx.room.e;
import androidx.room.m;
import androidx.room.q;

import com.yy.a.velrilor.im.group.repository.entity.GroupEntity;

import java.util.List;

/**
 * Delete and update match rows on groupId together with folderId, as GroupDaoImpl shows.
 */
@b_2
public interface GroupDao {

    @m
    void insert(List<GroupEntity> groupEntities);

    @e
    void delete(List<GroupEntity> groupEntities);

    @af
    void update(List<GroupEntity> groupEntities);

    @q
    List<GroupEntity> getAll();
}
