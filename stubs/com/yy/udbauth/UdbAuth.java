// Stand-in for the sign-in SDK's token entry (com.yy.udbauth.UdbAuth).
package com.yy.udbauth;

public class UdbAuth {
    public static String getToken() {
        return AuthSDK.d();
    }
}
