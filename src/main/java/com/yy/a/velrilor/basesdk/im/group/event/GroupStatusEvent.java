package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Status of a group link: a join, quit or close result.
 */
public class GroupStatusEvent extends BaseParam {
    public int status;
    public int groupId;
    public int folderId;
    public long timeTag;
    public boolean refreshIcon;
    public long uid;

    public GroupStatusEvent(int status, int groupId, int folderId, long timeTag, boolean refreshIcon) {
        this.status = status;
        this.groupId = groupId;
        this.folderId = folderId;
        this.timeTag = timeTag;
        this.refreshIcon = refreshIcon;
    }
}
