/*
 * Holds one group or folder row for Room storage and diff checks, with identity defined by the
 * pair groupId and folderId. equals and hashCode read only that pair, so hash-based collections
 * treat two records with the same ids as one entry even when names, flags or other columns differ.
 * isContentSame plugs the record into ListDiffUtils and decides by name.
 */
package com.yy.a.velrilor.im.group.repository.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.ListDiffUtils;

@Entity
public class GroupRecord implements ListDiffUtils.ContentChecker<GroupRecord> {

    public String name;

    public String alias;

    public int flags;

    public int createTime;

    public int ownerId;

    public short memberLimit;

    public boolean isJoined;

    public boolean isFolder;

    public int state;

    public short status;

    public String logoUrl;

    public String sign;

    public int role;

    public int mAliasId;

    public int logoIdex;

    public String groupName;

    public String groupDesc;

    public String groupBulletin;

    public short category;

    public short subCategory;

    public boolean isPrivate;

    public boolean allowAdhocChat;

    public int authMod;

    public int topicMod;

    @ColumnInfo
    public int folderId;

    @ColumnInfo
    public int groupId;

    @Override
    public int hashCode() {
        // Java masks an int shift distance to five bits, so groupId >>> 32 is groupId itself and
        // the xor is 0. The hash therefore equals folderId, and records equal under equals share
        // folderId, so they still share a hash.
        return (groupId ^ groupId >>> 32) + folderId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so an instance of a subclass never equals a
        // GroupRecord even with matching ids.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GroupRecord other = (GroupRecord) obj;
        return (groupId == other.groupId) && (folderId == other.folderId);

    }

    @Override
    public boolean isContentSame(GroupRecord newItem) {
        // The current record's empty name is checked first, so when both names are empty the
        // result is true.
        if (CollectionUtils.isEmpty(name)) {
            return true;
        }
        if (CollectionUtils.isEmpty(newItem.name)) {
            return false;
        }
        return !name.equals(newItem.name);
    }
}
