package com.yy.a.appmodel;

import com.duowan.mobile.parser.LoginProtoParser;
import com.duowan.mobile.service.MessageDispatcher;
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
        MessageDispatcher.register(new LoginModel$1(this));
    }

    /** A login step of the older login service (the handler's message id is the step). */
    static void access$2700(LoginModel model, int step, LoginProtoParser.LoginAckResult result) {
        model.onLoginStep(step);
    }

    /** The connection to the server broke: the connection listeners are told. */
    static void access$2400(LoginModel model) {
        ((LoginCallback.Connection) CallbackRegistry.INSTANCE.getCallback(LoginCallback.Connection.class)).onBroken();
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
}
