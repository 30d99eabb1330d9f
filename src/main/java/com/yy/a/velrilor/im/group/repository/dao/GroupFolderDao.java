package com.yy.a.velrilor.im.group.repository.dao;

import androidx.room.af;
import androidx.room.b_2;
import androidx.room.e;
import androidx.room.m;
import androidx.room.q;

import com.yy.a.velrilor.im.group.repository.entity.GroupRecord;

import java.util.List;

@b_2
public interface GroupFolderDao {

    @m
    void insert(List<GroupRecord> records);

    @e
    void delete(List<GroupRecord> records);

    @af
    void update(List<GroupRecord> records);

    /**
     * Looks up one record by groupId together with folderId.
     */
    @q
    GroupRecord findGroup(int groupId, int folderId);

    /**
     * The ids come as two separate arrays, one for each column.
     */
    @q
    List<GroupRecord> findGroups(int[] groupIds, int[] folderIds);
}
