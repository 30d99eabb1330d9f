// Stand-in for the sign-in SDK's token provider (com.yy.udbauth.AuthTokenProvider).
package com.yy.udbauth;

public class AuthTokenProvider {
    public static String getToken(String appId) {
        return AuthSDK.d(appId);
    }
}
