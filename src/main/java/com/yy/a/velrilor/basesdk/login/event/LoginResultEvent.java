/*
 * BaseParam event reporting one login attempt: its result, type, error code, description,
 * LoginUserInfo and uid. result and errorCode default to -1, but the only constructor always
 * overwrites both.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;

public class LoginResultEvent extends BaseParam {
    public int result = -1;
    public int errorCode = -1;
    public LoginUserInfo info;
    public int type;
    public String description;
    public long loginUid;

    public LoginResultEvent(int result, int type, LoginUserInfo info, String description, int errorCode, long loginUid) {
        this.result = result;
        this.info = info;
        this.type = type;
        this.errorCode = errorCode;
        this.description = description;
        this.loginUid = loginUid;
    }

    /**
     * Prints info through LoginUserInfo.toString, so only its uid and yyid appear.
     */
    @Override
    public String toString() {
        return "LoginEvent{" +
                "result=" + result +
                ", type=" + type +
                ", errorCode=" + errorCode +
                ", description='" + description + '\'' +
                ", info=" + info +
                ", loginUid=" + loginUid +
                '}';
    }
}
