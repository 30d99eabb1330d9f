package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Answer to a friend update.
 */
public class BuddyUpdateRes extends BaseParam {
    public int resCode;
    public long uid;
    public int familyGroup;
    public String remark;
    public String leftMsg;
    public String extra;
    public int option;

    public BuddyUpdateRes(int resCode, long uid, int familyGroup, String remark, String leftMsg, String extra, int option) {
        this.resCode = resCode;
        this.uid = uid;
        this.familyGroup = familyGroup;
        this.remark = remark;
        this.leftMsg = leftMsg;
        this.extra = extra;
        this.option = option;
    }
}
