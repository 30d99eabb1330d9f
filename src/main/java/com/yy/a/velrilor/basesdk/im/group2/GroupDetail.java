/*
 * Plain data holder for one group: ids, name, creation time, member count and a uid-to-nickname
 * map, all public and unset by default.
 */
package com.yy.a.velrilor.basesdk.im.group2;

import java.util.Map;

public class GroupDetail {
    public long groupId;
    public String groupName;
    public long ownerUid;
    public long adminUid;
    public long createTime;
    public int memberCount;
    public Map<Long,String> nicknames;
}
