package com.yy.a.velrilor.basesdk.login;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.login.channel.ChannelInfo;

/**
 * Component for login state. The login methods (login, loginWithCredit, the partner logins and
 * anonymousLogin) start an attempt; its result comes as a LoginResultEvent.
 */
public interface LoginApi extends Component {

    /**
     * Logs in again with the token (the code) that the second check asks for.
     */
    void loginWithVerifyToken(String token);

    /**
     * Saves the user's login state (1 invisible) under "login_state_" and the user name.
     */
    void saveLoginState(String username, int loginState);

    /**
     * Logs in with a QQ access token and the user's QQ uid.
     */
    void loginByQq(String accessToken, String partnerUid);

    /**
     * Logs in with user name and password; onlineState 1 logs in invisible.
     */
    void login(String username, String password, int onlineState);

    void setAuthType(int type);
    
    /**
     * Logs in with the credit saved for uid; the user name and password are kept as by login.
     */
    void loginWithCredit(String username, String password, int onlineState, long uid);
    
    void setAnonymousSwitch(boolean isAutoLogin);

    /**
     * Sets whether the user was kicked off, as passed on to the IM login.
     */
    void setKickedOff(boolean kickedOff);

    /**
     * @brief: 匿名登陆
     */
    void anonymousLogin();

    /**
     * The login state saved for this user name, 0 when none is saved.
     */
    int getLoginState(String username);

    /**
     * Sets the online state (1 invisible) and saves it as the current user's login state.
     */
    void setOnlineState(int onlineState);

    /**
     * Sends a user-info query for this uid (LoginUserInfo keeps uid and yyid as separate fields).
     */
    void requestUserInfo(long uid);
    void loginByWeixin(String accessToken, String partnerUid);

    UserInfo findUserInfo(long uid);

    /**
     * @brief: 检查用户当前的登陆状态
     */
    boolean isLoggedIn();

    /**
     * Logs in with a Weibo access token and the user's Weibo uid.
     */
    void loginByWeibo(String accessToken, String partnerUid);

    /**
     * Whether logged in, with an account or anonymously.
     */
    boolean isLoggedInOrAnonymous();

    /**
     * @brief: 登出
     */
    void logout();

    /**
     * Login details are also carried in LoginResultEvent.info.
     */
    LoginUserInfo getLoginUserInfo();

    long getUid();

    long getYyid();

    /**
     * The online state: 1 invisible, 0 online.
     */
    int getOnlineState();

    /**
     *  获取登录频道附带信息
     **/
    ChannelInfo getChannelInfo();

}
