package com.bratevik.db;

import com.bratevik.login.LoginInfo;

/**
 * Read access to what the SDK stores about the signed-in user.
 */
public class ProtoDb {
    public static long getUid() {
        return LoginInfo.getInstance().getUid();
    }
}
