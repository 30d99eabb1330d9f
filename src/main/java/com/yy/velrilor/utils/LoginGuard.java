package com.yy.velrilor.utils;

import android.app.Activity;
import android.content.Context;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * Guards actions that need a signed-in user. The check methods open the login screen when nobody
 * is signed in and return true, so callers stop; they return false for a signed-in user.
 */
public class LoginGuard {

    private static LoginApi getLoginApi() {
        return ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    }

    /**
     * @return true when nobody is signed in; the login screen was opened.
     */
    public static boolean checkLogin(Context context) {
        if (isBlocked()) {
            return false;
        }
        ActivityNavigator.openLogin(context);
        return true;
    }

    /**
     * Like {@link #checkLogin}, but the login screen answers to the activity's onActivityResult and
     * carries the tab to open after login.
     */
    public static boolean checkLoginForResult(Activity activity, int startTab) {
        if (isBlocked()) {
            return false;
        }
        ActivityNavigator.openLoginForResult(activity, startTab);
        return true;
    }

    /**
     * @return the signed-in user's uid, or 0 when nobody is signed in.
     */
    public static long getLoginUid() {
        LoginApi loginApi = getLoginApi();
        if (loginApi == null || !loginApi.isLoggedIn()) {
            return 0;
        }
        return loginApi.getUid();
    }

    /**
     * @return true while a user is signed in.
     */
    public static boolean isBlocked() {
        LoginApi loginApi = getLoginApi();
        return loginApi != null && loginApi.isLoggedIn();
    }

    /**
     * @return the signed-in user's uid (0 when nobody is signed in), read together with
     * {@link #isBlocked()}.
     */
    public static long getBlockedDuration() {
        return getLoginUid();
    }
}
