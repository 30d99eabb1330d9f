// Stand-in for the sign-in SDK's statistics (com.yy.udbauth.ui.tools.LoginTracker): a sign-in
// through its pages is logged.
package com.yy.udbauth.ui.tools;

import android.util.Log;

public class LoginTracker {
    public static void onLoginSuccess() {
        Log.i("UdbAuthPage", "signed in through the sign-in pages");
    }
}
