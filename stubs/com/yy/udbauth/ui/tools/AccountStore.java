// Stand-in for the sign-in SDK's account list (com.yy.udbauth.ui.tools.AccountStore): the names
// signed in with, the latest first, kept in the app's preferences.
package com.yy.udbauth.ui.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountStore {
    private static final String PREFS = "udbauth_accounts";
    private static final String KEY = "accounts";

    public static List<String> getAccounts(Context context) {
        String saved = prefs(context).getString(KEY, "");
        List<String> accounts = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            accounts.addAll(Arrays.asList(saved.split("\n")));
        }
        return accounts;
    }

    public static void saveAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        List<String> accounts = getAccounts(context);
        accounts.remove(account);
        accounts.add(0, account);
        store(context, accounts);
    }

    public static void removeAccount(Context context, String account) {
        List<String> accounts = getAccounts(context);
        if (accounts.remove(account)) {
            store(context, accounts);
        }
    }

    private static void store(Context context, List<String> accounts) {
        prefs(context).edit().putString(KEY, TextUtils.join("\n", accounts)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
