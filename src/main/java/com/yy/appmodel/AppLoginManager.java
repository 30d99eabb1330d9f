package com.yy.appmodel;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * The older screens' account model (login model, account): the signed-in user of the app's login
 * component.
 */
public class AppLoginManager {

    private LoginApi login() {
        return ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
    }

    public boolean isLoggedIn() {
        return login().isLoggedIn();
    }

    public boolean isOnline() {
        return login().isLoggedIn();
    }

    /** The signed-in user's uid, 0 when signed out. */
    public long getUid() {
        return login().getExpireTime();
    }

    /**
     * The anti-plug check's answer (the code read off the picture) goes to the login component as
     * the second check's token, as the login screen sends its verification code.
     */
    public void verifyAntiPlugCode(String pid, String code, String requestContext) {
        login().setToken(code);
    }

    /** The dynamic key typed for the second check, sent the same way. */
    public void verifyDKey(String requestContext, String dKey) {
        login().setToken(dKey);
    }

    public boolean isInMicQueue() {
        return AppModel.INSTANCE.getChannelManager().isInMicQueue();
    }
}
