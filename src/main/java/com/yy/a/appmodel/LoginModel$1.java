package com.yy.a.appmodel;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.BaseNativeParser;
import com.duowan.mobile.parser.LoginProtoParser;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;

class LoginModel$1 extends ServiceHandler {
    final LoginModel loginModel;

    LoginModel$1(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    @OnMessage(message=1)
    public void onLoginEnd(LoginProtoParser.LoginAckResult obj) {
        // Only a plain login end saves the account's login info, and it does so after access$2700.
        // Relogin and guest login do not save.
        LoginModel.access$2700(this.loginModel, 1, obj);
        this.loginModel.saveLoginInfo(AccountModel.getInstance().getLoginInfo());
    }

    @OnMessage(message=5)
    public void onReLoginEnd(LoginProtoParser.LoginAckResult obj) {
        LoginModel.access$2700(this.loginModel, 5, obj);
    }

    @OnMessage(message=3)
    public void onGuestLoginEnd(LoginProtoParser.LoginAckResult obj) {
        LoginModel.access$2700(this.loginModel, 3, obj);
    }

    @OnMessage(message=4)
    public void onReLoginBegin(LoginProtoParser.LoginAckResult obj)
    {
        LoginModel.access$2700(this.loginModel, 4, obj);
    }

    @OnMessage(message=8)
    public void onBroken() {
        LoginModel.access$2400(this.loginModel);
    }

    @OnMessage(message=7)
    public void onLoginEvent(LoginProtoParser.LoginAckResult result, String errorReason) {
        // errorReason is dropped; only the result reaches access$2700.
        LoginModel.access$2700(this.loginModel, 7, result);
    }

    @OnMessage(message=9)
    public void onLoginStateChange(BaseNativeParser.UserStateDetail s) {
        // State changes are only logged.
        Logger.info(this, " -- ConnectEvent.LOGIN_STATUS_CHANGE --  state = " + s);
    }
}
