/*
 * Listener contracts for account events: the login result, kicks, account changes, logout,
 * anti-plug code and DKey checks, IM login, broken connections, token retrieval and third-party
 * login failure.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.sdk.TypeInfo;

public interface LoginCallback {
    public static interface Result {
        /**
         * Success passes the first flag; errors come with a TypeInfo.LoginResult and a reason
         * text.
         */
        void onSuccess(boolean first);
        void onError(TypeInfo.LoginResult status, String reason);
    }

    public static interface Kick {
        void onKick(TypeInfo.KickOffReason reason, String name);
    }

    public static interface AccountChanged {
        void onAccountChange(long lUid);
    }

    public static interface Logout {
        void onLogout();
    }

    public static interface AntiPlugCode {
        /**
         * The code arrives as raw bytes with answer, duration and link token strings; a passed
         * check is reported through onAntiVerifySuccess.
         */
        void onAntiPlugCodeAck(String answer, byte[] pCode, String duration, String linkToken);

        void onAntiVerifySuccess();
    }

    public static interface DKeyVerify {
        /**
         * DKeyVerify gives the tip to show, and DKeyVerifyAck gives the outcome of the check.
         */
        void onDKeyVerify(String tip);
    }

    public static interface DKeyVerifyAck {
        void onDKeyVerifySuccess();

        void onDKeyVerifyFail(String tip);
    }

    public static interface ImLogin {
        public void onImLoginAck(boolean success);
    }

    public static interface Connection {
        void onBroken();
    }

    public static interface LoginTokenToPushId {

        public void onGetToken(String reason);
    }

    /**
     * 第三方账户登录失败回调
     */
    public static interface LoginBy3rdFail {
        public void on3rdLoginFail(String msg);
    }

}
