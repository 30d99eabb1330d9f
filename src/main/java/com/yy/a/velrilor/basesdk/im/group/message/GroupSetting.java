/*
 * Event parameter carrying one group's settings: id, type9, notice, password, member limit and
 * public flag. Three of the constructor's arguments are ints, so the compiler cannot catch them
 * being passed in the wrong order.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GroupSetting extends BaseParam {
    public int groupId;
    public int type9;
    public String notice;
    public String password;
    public int maxMembers;
    public boolean isPublic;

    public GroupSetting(int groupId, int type9, String notice, String password, int maxMembers, boolean isPublic) {
        this.groupId = groupId;
        this.type9 = type9;
        this.notice = notice;
        this.password = password;
        this.maxMembers = maxMembers;
        this.isPublic = isPublic;
    }
}
