/*
 * Builds a new GroupDetail by copying seven fields of a protocol UserLinkState one to one, with no
 * checks or changes to the values.
 */
package com.yy.a.velrilor.im.buddy.repository.converter;

import com.im.protocol.buddy.BuddyProtocol;
import com.yy.a.velrilor.basesdk.im.group2.GroupDetail;

public class BuddyConverter {
    /**
     * A null gInfo throws NullPointerException on the first field read.
     */
    public static GroupDetail toBuddy(BuddyProtocol.UserLinkState gInfo) {
        GroupDetail buddy = new GroupDetail();
        buddy.groupId = gInfo.groupId;
        buddy.ownerUid = gInfo.ownerUid;
        buddy.adminUid = gInfo.adminUid;
        buddy.groupName = gInfo.groupName;
        buddy.createTime = gInfo.createTime;
        buddy.memberCount = gInfo.memberCount;
        buddy.nicknames = gInfo.nicknames;
        return buddy;
    }
}
