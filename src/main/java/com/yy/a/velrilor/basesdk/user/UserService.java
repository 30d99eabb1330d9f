package com.yy.a.velrilor.basesdk.user;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;

/**
 * The signed-in user as the older screens see it.
 */
public interface UserService extends Component {
    boolean isLoggedIn();
    boolean isOnline();
    boolean isChannelOwner();
    long getUid();
    long getMyUid();
    long getCurrentUid();
    long currentUid();
    long getChannelId();
    long getFriendCount();
    UserInfo getUserInfo();
    UserInfo getUserInfo(long uid);
    UserInfo getMyUserInfo();
    LoginUserInfo getLoginInfo();
    AccountDetail getAccountDetail();
    void setUser(LoginUserInfo user);
    UserInfo getMyInfo();
    void requestUserInfo(long uid);
}
