/*
 * Event parameter holding a list of GroupMemberList; the field stays null until a caller assigns
 * it.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberList;

import java.util.List;

public class GroupListResult extends BaseParam {
    public List<GroupMemberList> groups;
}
