package com.yy.a.velrilor.im.user.repository.local;

import android.util.LruCache;

import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

/**
 * LRU cache keyed by uid. Each lookup builds a new GroupMemberInfo, so reassigning fields on the
 * result does not change the cached entry.
 */
class BuddyCache extends LruCache<Long, Buddy> {

    BuddyCache() {
        // Holds at most 50 entries. sizeOf is not overridden, so each buddy counts as one.
        super(50);
    }

    public GroupMemberInfo getBuddy(long uid) {
        Buddy buddy = get(uid);
        if (buddy != null) {
            return toInfo(buddy);
        }
        return null;
    }

    public Buddy cacheBuddy(GroupMemberInfo info) {
        if (info == null) {
            return null;
        }
        Buddy buddy = BuddyCache.toEntity(info);
        putBuddy(buddy);
        return buddy;
    }

    public void putBuddy(Buddy buddy) {
        put(buddy.uid, buddy);
    }

    /**
     * The remark travels in extraInfo. toInfo maps it back, so the two methods must stay mirrored
     * field by field.
     */
    public static Buddy toEntity(GroupMemberInfo info) {
        Buddy buddy = new Buddy();
        buddy.uid = info.uid;
        buddy.signature = info.signature;
        buddy.gender = info.gender;
        buddy.area = info.area;
        buddy.level = info.level;
        buddy.vipLevel = info.vipLevel;
        buddy.vipType = info.vipType;
        buddy.city = info.city;
        buddy.headIconIndex = info.headIconIndex;
        buddy.nickName = info.nickName;
        buddy.birthday = info.birthday;
        buddy.province = info.province;
        buddy.version = info.version;
        buddy.headIconUrl = info.headIconUrl;
        buddy.imId = info.imId;
        buddy.remark = info.extraInfo;
        return buddy;
    }

    public static GroupMemberInfo toInfo(Buddy buddy) {
        GroupMemberInfo info = new GroupMemberInfo();
        info.uid = buddy.uid;
        info.signature = buddy.signature;
        info.gender = buddy.gender;
        info.area = buddy.area;
        info.level = buddy.level;
        info.vipLevel = buddy.vipLevel;
        info.vipType = buddy.vipType;
        info.city = buddy.city;
        info.headIconIndex = buddy.headIconIndex;
        info.nickName = buddy.nickName;
        info.birthday = buddy.birthday;
        info.province = buddy.province;
        info.version = buddy.version;
        info.headIconUrl = buddy.headIconUrl;
        info.imId = buddy.imId;
        info.extraInfo = buddy.remark;
        return info;
    }
}
