package com.yy.a.velrilor.basesdk.im.event;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.Map;

public class ImUserInfoEvent extends BaseParam {
    public Map<Long, UserInfo> userInfoMap;
}
