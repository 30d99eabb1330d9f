// Stand-in for the sign-in SDK's token client (com.yy.udbauth.UdbAuthClient).
package com.yy.udbauth;

public class UdbAuthClient {
    public static String getToken(String appId) {
        return AuthSDK.d(appId);
    }
}
