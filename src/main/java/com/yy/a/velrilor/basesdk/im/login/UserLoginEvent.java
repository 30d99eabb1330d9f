package com.yy.a.velrilor.basesdk.im.login;

import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class UserLoginEvent extends BaseParam {
    public LoginUserInfo user;
}
