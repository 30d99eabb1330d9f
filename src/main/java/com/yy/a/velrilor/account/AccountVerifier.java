package com.yy.a.velrilor.account;

import android.app.Activity;
import android.content.Context;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * Whether the signed-in account is verified (its sign-in says so), and the page that verifies it
 * (binding a mobile number).
 */
public class AccountVerifier {

    public static boolean isVerified(Context context) {
        LoginApi login = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        LoginUserInfo info = login != null ? login.getLoginUserInfo() : null;
        return info != null && info.isVerified;
    }

    /** Opens the verification page; the callback, when given, runs once it is open. */
    public static void verify(Activity activity, Runnable onOpened) {
        ActivityNavigator.openBindMobile(activity);
        if (onOpened != null) {
            onOpened.run();
        }
    }

    private AccountVerifier() {
    }
}
