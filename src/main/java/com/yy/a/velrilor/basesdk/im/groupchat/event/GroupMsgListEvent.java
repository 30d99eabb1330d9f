/*
 * Carries a list of group messages together with the group id and folder id they belong to, as a
 * BaseParam event; the list is stored as passed.
 */
package com.yy.a.velrilor.basesdk.im.groupchat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.app.velrilor.basesdk.im.groupchat.bean.ImGroupMsgInfo;

import java.util.List;

public class GroupMsgListEvent extends BaseParam {
    public long groupId;
    public long folderId;
    public List<ImGroupMsgInfo> msgs;
    public GroupMsgListEvent(long gid,long fid, List<ImGroupMsgInfo> msgs) {
        this.groupId = gid;
        this.folderId = fid;
        this.msgs = msgs;
    }
}
