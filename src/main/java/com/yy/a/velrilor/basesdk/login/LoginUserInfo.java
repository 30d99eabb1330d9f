/*
 * Mutable holder for one login's account data: ids kept as strings, credentials, session material,
 * further verification steps and third-party info. The constructor runs reset, so a new or reset
 * object has empty strings, null arrays and lists, loginType -1 and status 2.
 */
package com.yy.a.velrilor.basesdk.login;

import com.yy.udbauth.AuthEvent;

import java.util.ArrayList;

public class LoginUserInfo {
    public String uid;
    public String yyid;
    public String account;
    public String password;
    public String salt;
    public String sessionKey;
    public byte[] cookie;
    public byte[] extra;

    public int loginType;

    public boolean isNewUser = false;

    public boolean isVerified = false;
    public ArrayList<AuthEvent.NextVerify> nextVerifies = null;

    public AuthEvent.ThirdPartyInfo thirdPartyInfo;

    public String ticket;
    public String ticketSecret;

    public byte status = 2;

    public LoginUserInfo() {
        reset();
    }

    /**
     * Restores every field to its starting value, which lets one instance be reused across logins
     * when this runs between them.
     */
    public void reset() {
        uid = "";
        yyid = "";
        account = "";
        password = "";
        salt = "";
        sessionKey = "";
        isNewUser = false;
        isVerified = false;
        nextVerifies = null;
        thirdPartyInfo = null;
        cookie = null;
        extra = null;
        loginType = -1;
        ticket = "";
        ticketSecret = "";
        status = 2;
    }

    /**
     * Prints only uid and yyid, so the password, session key, tickets and cookie stay out of the
     * text.
     */
    @Override
    public String toString() {
        return "LoginUserInfo{" +
                "uid='" + uid + '\'' +
                ", yyid='" + yyid + '\'' +
                '}';
    }
}
