/*
 * Event parameter bundling a group id, member uid, sequence number and byte role, all set by the
 * constructor and left public and mutable.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GroupMemberUpdate extends BaseParam {
    public int groupId;
    public long uid;
    public int seq;
    public byte role;

    public GroupMemberUpdate(int groupId, long uid, int seq, byte role) {
        this.groupId = groupId;
        this.uid = uid;
        this.seq = seq;
        this.role = role;
    }
}
