package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The group admin turned down a join request.
 */
public class GroupRejectEvent extends BaseParam {
    public int groupId;
    public int folderId;
    public long uid;
    public long operatorUid;
    public String reason;

    public GroupRejectEvent(int groupId, int folderId, long uid, long operatorUid, String reason) {
        this.groupId = groupId;
        this.folderId = folderId;
        this.uid = uid;
        this.operatorUid = operatorUid;
        this.reason = reason;
    }
}
