// Stand-in for the push SDK's clock (com.yy.pushsvc.util.PushTimeCalculator). There is no push
// server whose time could correct it: the device's time.
package com.yy.pushsvc.util;

public class PushTimeCalculator {
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
