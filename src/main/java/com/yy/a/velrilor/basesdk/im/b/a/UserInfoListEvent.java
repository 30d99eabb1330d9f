package com.yy.a.velrilor.basesdk.im.b.a;

import com.yy.a.velrilor.basesdk.im.b.UserInfo2;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class UserInfoListEvent extends BaseParam {
    public List<UserInfo2> users;
}
