package com.yy.a.appmodel;

import com.duowan.mobile.model.AccountModel;
import com.duowan.mobile.parser.BaseNativeParser;
import com.duowan.mobile.parser.LoginProtoParser;
import com.duowan.mobile.service.MessageDispatch.OnMessage;
import com.duowan.mobile.service.MessageDispatcher;
import com.duowan.mobile.service.ServiceHandler;
import com.duowan.mobile.utils.Logger;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.LoginCallback;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.appmodel.AppLoginManager;
import com.yy.sdk.TypeInfo;

/** The older screens' login model of this version: the app's signed-in user (see AppLoginManager). */
public class LoginModel extends AppLoginManager {

    static final int LOGIN_END = 1;
    static final int GUEST_LOGIN_END = 3;
    static final int RELOGIN_BEGIN = 4;

    LoginModel() {
        MessageDispatcher.register(new LoginHandler(this));
    }

    /** A login step of the older login service (the handler's message id is the step). */
    static void onLoginAck(LoginModel model, int step, LoginProtoParser.LoginAckResult result) {
        model.onLoginStep(step);
    }

    /** The connection to the server broke: the connection listeners are told. */
    static void onConnectionBroken(LoginModel model) {
        CallbackRegistry.INSTANCE.getCallback(LoginCallback.Connection.class).onBroken();
    }

    /**
     * At the end of a login (not at a relogin's beginning) the result listeners learn whether the
     * app's login component is signed in; a first login is a plain or guest login, not a relogin.
     */
    void onLoginStep(int step) {
        if (step == RELOGIN_BEGIN) {
            return;
        }
        LoginCallback.Result result = CallbackRegistry.INSTANCE.getCallback(LoginCallback.Result.class);
        if (isLoggedIn()) {
            result.onSuccess(step == LOGIN_END || step == GUEST_LOGIN_END);
        } else {
            result.onError(new TypeInfo.LoginResult(), "login failed");
        }
    }

    /** Keeps the signed-in account (name and uid, no password) in the older screens' preferences. */
    void saveLoginInfo(LoginUserInfo info) {
        if (info == null) {
            return;
        }
        AppModel.INSTANCE.getPreferenceModel().getPreferences().edit()
                .putString("login_account", info.account)
                .putString("login_uid", info.uid)
                .apply();
    }

    static class LoginHandler extends ServiceHandler {
        final LoginModel loginModel;

        LoginHandler(LoginModel loginModel) {
            this.loginModel = loginModel;
        }

        @OnMessage(message=1)
        public void onLoginEnd(LoginProtoParser.LoginAckResult obj) {
            // Only a plain login end saves the account's login info, and it does so after onLoginAck.
            // Relogin and guest login do not save.
            LoginModel.onLoginAck(this.loginModel, 1, obj);
            this.loginModel.saveLoginInfo(AccountModel.getInstance().getLoginInfo());
        }

        @OnMessage(message=5)
        public void onReLoginEnd(LoginProtoParser.LoginAckResult obj) {
            LoginModel.onLoginAck(this.loginModel, 5, obj);
        }

        @OnMessage(message=3)
        public void onGuestLoginEnd(LoginProtoParser.LoginAckResult obj) {
            LoginModel.onLoginAck(this.loginModel, 3, obj);
        }

        @OnMessage(message=4)
        public void onReLoginBegin(LoginProtoParser.LoginAckResult obj)
        {
            LoginModel.onLoginAck(this.loginModel, 4, obj);
        }

        @OnMessage(message=8)
        public void onBroken() {
            LoginModel.onConnectionBroken(this.loginModel);
        }

        @OnMessage(message=7)
        public void onLoginEvent(LoginProtoParser.LoginAckResult result, String errorReason) {
            // errorReason is dropped; only the result reaches onLoginAck.
            LoginModel.onLoginAck(this.loginModel, 7, result);
        }

        @OnMessage(message=9)
        public void onLoginStateChange(BaseNativeParser.UserStateDetail s) {
            // State changes are only logged.
            Logger.info(this, " -- ConnectEvent.LOGIN_STATUS_CHANGE --  state = " + s);
        }
    }
}
