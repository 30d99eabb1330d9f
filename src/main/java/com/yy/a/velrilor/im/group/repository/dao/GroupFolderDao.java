/*
 * Declares Room access to GroupRecord rows in groupInfo: list writes that roll back on a
 * constraint conflict, and lookups by group and folder id.
 */
package com.yy.a.velrilor.im.group.repository.dao;

import androidx.room.Update;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yy.a.velrilor.im.group.repository.entity.GroupRecord;

import java.util.List;

@Dao
public interface GroupFolderDao {

    @Insert(onConflict = OnConflictStrategy.ROLLBACK)
    void insert(List<GroupRecord> records);

    @Delete
    void delete(List<GroupRecord> records);

    @Update(onConflict = OnConflictStrategy.ROLLBACK)
    void update(List<GroupRecord> records);

    @Query("SELECT * FROM groupInfo WHERE groupId = :groupId AND folderId = :folderId ORDER BY groupId")
    GroupRecord findGroup(int groupId, int folderId);

    /**
     * Each id is tested on its own, so groupIds {1,2} with folderIds {5,6} also returns row (1,6).
     */
    @Query("SELECT * FROM groupInfo WHERE groupId IN (:groupIds) AND folderId IN (:folderIds) ORDER BY groupId")
    List<GroupRecord> findGroups(int[] groupIds, int[] folderIds);
}
