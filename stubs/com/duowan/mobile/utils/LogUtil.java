// Stand-in for the mobile framework's log helper (com.duowan.mobile.utils.LogUtil), which no
// registry serves: the framework's Logger, plus a verbose line for a caught exception.
package com.duowan.mobile.utils;

public class LogUtil extends Logger {

    public static void verbose(Object who, Throwable t) {
        verbose(who, String.valueOf(t), t);
    }
}
