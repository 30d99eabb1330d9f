/*
 * Caps how often an auto-popup dialog may appear by counting shows per viewer and activity in the
 * private auto_dialog preferences. shouldShowDialog both answers and records: a true result has
 * already added one to the stored count.
 */
package com.yy.app.velrilor.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.a.velrilor.basesdk.config.bean.AutoDialogInfo;
import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.velrilor.utils.TimeUtil;

public class AutoDialogManager {

    static AutoDialogManager instance;
    private SharedPreferences preferences;

    public AutoDialogManager(Context context) {
        this.preferences = context.getSharedPreferences("auto_dialog", Context.MODE_PRIVATE);
    }

    public static AutoDialogManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoDialogManager(context);
        }

        return instance;
    }

    public boolean shouldShowDialog(AutoDialogInfo autoDialogInfo) {
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);

        String prefix;
        // Logged-in users are keyed by getUid, while all visitors share one key.
        if (loginApi.isLoggedIn()) {
            prefix = String.valueOf(loginApi.getUid());
        } else {
            prefix = "key_visitor";
        }

        String finalKey;
        // popType 1 counts for all time; any other type appends the formatted current date, so
        // counting restarts under a new key once that date changes.
        if (autoDialogInfo.getPopType() == 1) {
            finalKey = prefix + "&" + String.valueOf(autoDialogInfo.getActID());
        } else {
            finalKey = prefix + "&" + String.valueOf(autoDialogInfo.getActID()) + "&" + TimeUtil.formatDate(System.currentTimeMillis());
        }

        int count = this.preferences.getInt(finalKey, 0);

        // Example: with getPopTimes 2, successive calls return true, true, then false; a limit of
        // 0 or below never shows.
        if (count >= autoDialogInfo.getPopTimes()) {
            return false;
        } else {
            this.preferences.edit().putInt(finalKey, count + 1).apply();
            return true;
        }
    }
}
