package com.yy.a.velrilor.im.buddy.repository.impl.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.yy.core.velrilor.frameworks.utils.ListDiffUtils;

/**
 * One row of the buddy table: which buddy group a buddy is in. Equality uses uid only, so a diff
 * pairs the stored row with the new one of the same buddy; isContentSame tells whether that pair
 * needs an update, that is, whether the group changed.
 */
@Entity(tableName = "buddy")
public class Buddy implements ListDiffUtils.ContentChecker<Buddy> {

    @PrimaryKey
    public long uid;

    public int groupId;

    @Override
    public boolean isContentSame(Buddy newObject) {
        return groupId != newObject.groupId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return uid == ((Buddy) obj).uid;
    }

    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }
}
