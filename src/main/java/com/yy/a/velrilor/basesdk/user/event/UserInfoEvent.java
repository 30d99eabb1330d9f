package com.yy.a.velrilor.basesdk.user.event;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.Map;

public class UserInfoEvent extends BaseParam {
    public Map<Long, UserInfo> userInfoMap;
}
