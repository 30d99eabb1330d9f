package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Extended info of a user.
 */
public class UserExtendInfoEvent extends BaseParam {
    public long uid;
    public String userName;
    public long extLevel;
    public String extStr;

    public UserExtendInfoEvent(long uid, String userName, long extLevel, String extStr) {
        this.uid = uid;
        this.userName = userName;
        this.extLevel = extLevel;
        this.extStr = extStr;
    }
}
