package com.yy.a.velrilor.im.group.repository.entity;

import androidx.room.Entity;

import com.yy.core.velrilor.frameworks.utils.ListDiffUtils;

/**
 * One row of the groupTable table: a joined group (groupId, folderId) and its message receive
 * mode. Equality uses the two ids only; isContentSame tells whether the stored row needs an
 * update, that is, whether the mode changed.
 */
@Entity(tableName = "groupTable", primaryKeys = {"groupId", "folderId"})
public class GroupEntity implements ListDiffUtils.ContentChecker<GroupEntity> {

    public int groupId;

    public int folderId;

    public int msgRcvMode;

    @Override
    public boolean isContentSame(GroupEntity newObject) {
        return msgRcvMode != newObject.msgRcvMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GroupEntity other = (GroupEntity) obj;
        return groupId == other.groupId && folderId == other.folderId;
    }

    @Override
    public int hashCode() {
        return 31 * groupId + folderId;
    }
}
