package com.yy.a.velrilor.basesdk.user;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;

public interface UserSession extends Component {
    boolean isLoggedIn();
    UserInfo getUserInfo(long uid);
    long getUid();
    LoginUserInfo getCurrentUser();
}
