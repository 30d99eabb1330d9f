package com.yy.a.velrilor.basesdk.user.event;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of joining a channel.
 */
public class ChannelJoinEvent extends BaseParam {
    public int result;
    public int reason;
    public int code;
    public int resultCode;
    public int errorCode;
    public UserInfo userInfo;
}
