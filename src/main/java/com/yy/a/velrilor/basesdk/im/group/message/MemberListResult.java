/*
 * Event parameter holding a list of GroupMemberInfo; the list stays null until a caller assigns
 * it.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group2.GroupMemberInfo;

import java.util.List;

public class MemberListResult extends BaseParam {
    public List<GroupMemberInfo> members;
}
