/*
 * Keeps recently used Buddy entities in memory, keyed by uid, and converts between the
 * GroupMemberInfo objects callers use and the Buddy rows stored in the database. Reads return a
 * fresh GroupMemberInfo built by toInfo, so callers never hold the cached entity. Writes convert
 * with toEntity and replace any entry with the same uid.
 */
package com.yy.a.velrilor.im.user.repository.local;

import android.util.LruCache;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;
import com.yy.a.velrilor.im.user.repository.local.entity.Buddy;

class BuddyCache extends LruCache<Long, Buddy> {

    BuddyCache() {
        // Capacity counts entries, since sizeOf is not overridden: the 51st distinct uid evicts
        // the least recently used one.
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
        // A null info is not cached and yields null.
        if (info == null) {
            return null;
        }
        Buddy buddy = BuddyCache.toEntity(info);
        putBuddy(buddy);
        return buddy;
    }

    public void putBuddy(Buddy buddy) {
        // The entity's uid is the key. A later put for the same uid replaces the earlier entry and
        // marks it most recently used.
        put(buddy.uid, buddy);
    }

    /**
     * The remark travels in extraInfo and is kept as the display name. toInfo maps it back, so the
     * two methods must stay mirrored field by field.
     */
    public static Buddy toEntity(GroupMemberInfo info) {
        Buddy buddy = new Buddy();
        buddy.uid = info.uid;
        buddy.nick = info.nickName;
        // A null gender is stored as the Unknown value, so a missing gender and an explicit
        // Unknown are stored alike.
        buddy.sex = info.gender != null ? info.gender.getValue() : UserInfo.Gender.Unknown.getValue();
        buddy.birthday = info.birthday;
        buddy.area = info.area;
        buddy.province = info.province;
        buddy.city = info.city;
        buddy.sign = info.sign;
        buddy.intro = info.intro;
        buddy.jifen = info.jifen;
        buddy.yyno = info.yyno;
        buddy.logoIndex = info.logoIndex;
        buddy.customLogo = info.customLogo;
        buddy.hdLogo100 = info.hdLogo100;
        buddy.hdLogo144 = info.hdLogo144;
        buddy.hdLogo640 = info.hdLogo640;
        buddy.stageName = info.stageName;
        buddy.displayName = info.extraInfo;
        return buddy;
    }

    public static GroupMemberInfo toInfo(Buddy buddy) {
        GroupMemberInfo info = new GroupMemberInfo();
        info.uid = buddy.uid;
        info.nickName = buddy.nick;
        info.gender = UserInfo.Gender.valueOf(buddy.sex);
        info.birthday = buddy.birthday;
        info.area = buddy.area;
        info.province = buddy.province;
        info.city = buddy.city;
        info.sign = buddy.sign;
        info.intro = buddy.intro;
        info.jifen = buddy.jifen;
        info.yyno = buddy.yyno;
        info.logoIndex = buddy.logoIndex;
        info.customLogo = buddy.customLogo;
        info.hdLogo100 = buddy.hdLogo100;
        info.hdLogo144 = buddy.hdLogo144;
        info.hdLogo640 = buddy.hdLogo640;
        info.stageName = buddy.stageName;
        info.extraInfo = buddy.displayName;
        return info;
    }
}
