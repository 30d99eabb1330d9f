// Stand-in for the sign-in SDK's UI set-up (com.yy.udbauth.ui.AuthUiManager). init answers 0 on
// success, as the SDK does, and -1 without a context or app key.
package com.yy.udbauth.ui;

import android.content.Context;

import com.yy.udbauth.AuthSDK;

public class AuthUiManager {
    private static final AuthUiManager sInstance = new AuthUiManager();

    public static AuthUiManager getInstance() {
        return sInstance;
    }

    public int init(Context context, String appKey, String appName, String version, boolean debug, Object options) {
        return AuthSDK.init(context, appKey, appName, version, debug) ? 0 : -1;
    }
}
