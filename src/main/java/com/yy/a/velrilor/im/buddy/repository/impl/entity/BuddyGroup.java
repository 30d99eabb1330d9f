package com.yy.a.velrilor.im.buddy.repository.impl.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ListDiffUtils;

/**
 * One row of the buddyGroup table. Equality uses groupId only; isContentSame tells whether the
 * stored row needs an update, that is, whether the name changed.
 */
@Entity(tableName = "buddyGroup")
public class BuddyGroup implements ListDiffUtils.ContentChecker<BuddyGroup> {

    @PrimaryKey
    public int groupId;

    public String groupName;

    @Override
    public boolean isContentSame(BuddyGroup newObject) {
        if (CollectionUtils.isEmpty(groupName)) {
            return !CollectionUtils.isEmpty(newObject.groupName);
        }
        return !groupName.equals(newObject.groupName);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return groupId == ((BuddyGroup) obj).groupId;
    }

    @Override
    public int hashCode() {
        return groupId;
    }
}
