// Stand-in for the sign-in SDK's relay to the app (com.yy.udbauth.ui.AuthCallbackProxy). It keeps
// the operation under way (a password sign-in once a page sends a LoginReq) until it ends with a
// success or a cancel. The app learns of the sign-in itself from its own login service, which
// reads the same answer.
package com.yy.udbauth.ui;

import android.util.Log;

import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.ui.tools.OpreateType;

public class AuthCallbackProxy {
    private static volatile OpreateType current;

    public static OpreateType getOpreateType() {
        return current;
    }

    public static void onRequest(AuthRequest.AuthBaseReq req) {
        if (req instanceof AuthRequest.LoginReq) {
            current = OpreateType.PWD_LOGIN;
        }
    }

    public static void notifyLoginSuccess(AuthEvent.LoginEvent event, OpreateType type) {
        Log.i("UdbAuthPage", type + " done for " + event.user + " (uid " + event.uid + ")");
        current = null;
    }

    public static void notifyCancel(OpreateType type) {
        if (current == type) {
            Log.i("UdbAuthPage", type + " cancelled");
            current = null;
        }
    }
}
