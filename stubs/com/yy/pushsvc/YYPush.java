// Stand-in for the push SDK's entry (com.yy.pushsvc.YYPush): keeps which accounts are bound to
// this device. There is no push server, so nothing is sent and no message ever arrives from one.
package com.yy.pushsvc;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class YYPush {

    private static final YYPush INSTANCE = new YYPush();

    private final Set<String> boundAccounts = new LinkedHashSet<>();

    public static YYPush getInstace() {
        return INSTANCE;
    }

    public synchronized void bindAccount(String account) {
        if (account != null && boundAccounts.add(account)) {
            Log.i("YYPush", "bind account " + account);
        }
    }

    public synchronized void unBindAccount(String account) {
        if (account != null && boundAccounts.remove(account)) {
            Log.i("YYPush", "unbind account " + account);
        }
    }
}
