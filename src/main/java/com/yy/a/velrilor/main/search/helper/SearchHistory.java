/*
 * Keeps a short search history per user in the private "search_text" preferences. One entry, keyed
 * by the uid or by "key_visitor" when nobody is logged in, holds the colon-joined keys of that
 * user's records, newest first, and each of those keys maps to the record text. addRecord writes
 * this layout, findMatches reads it and clearUser deletes it.
 */
package com.yy.a.velrilor.main.search.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存搜索记录，按相同用户的记录保存在一起，用冒号分割
 */
public class SearchHistory {

    private SharedPreferences history;
    private static SearchHistory instance;

    private SearchHistory(Context context) {
        history = context.getSharedPreferences("search_text", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates one instance from the first context passed; later contexts are ignored.
     */
    public static SearchHistory getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistory(context);
        }
        return instance;
    }

    /**
     * 查找所有包含关键字keyword的搜索记录
     * @param uid 当前登陆用户id
     * @param keyword 要查找的关键字
     * @return 匹配的记录
     */
    public Map<String, String> findMatches(String uid, String keyword) {
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        String userKey = null;
        // The uid counts only while logged in; all visitors share one key.
        if (!loginApi.isLoggedIn()) {
            userKey = "key_visitor";
        } else {
            userKey = uid;
        }
        // Each stored key is looked up, and a record matches when it contains keyword as a
        // substring. The result is a HashMap, so the newest-first order is lost.
        String[] keys = history.getString(userKey, "").split(":");
        Map<String, String> records = new HashMap<>();
        for (String key : keys) {
            String record = history.getString(key, "");
            if (!TextUtils.isEmpty(record) && record.contains(keyword)) {
                records.put(key, record);
            }
        }
        return records;
    }


    /**
     * 新增一条记录
     * @param uid 当前登陆用户id
     * @param record 一条新的记录
     */
    public void addRecord(String uid, String record) {
        if (TextUtils.isEmpty(record)) {
            return;
        }
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        String userKey = null;
        if (!loginApi.isLoggedIn()) {
            userKey = "key_visitor";
        } else {
            userKey = uid;
        }
        // A stored record equal to the new text is dropped, so it moves to the front instead of
        // appearing twice.
        String[] keys = history.getString(userKey, "").split(":");
        List<String> obsolete = new ArrayList<>();
        List<String> keptKeys = new ArrayList<>();
        int count = 0;
        for (String key : keys) {
            String r = history.getString(key, "");
            if (r.equals(record)) {
                obsolete.add(key);
            } else {
                keptKeys.add(key);
            }
        }
        // Keeps the new key plus at most two older ones. With keys k3:k2:k1 and new text, the list
        // becomes new:k3:k2 and k1 is removed; if the text equaled k2's record, the list becomes
        // new:k3:k1.
        String newKey = userKey + System.currentTimeMillis();
        StringBuilder keysBuilder = new StringBuilder();
        keysBuilder.append(newKey);
        for (String key : keptKeys) {
            if (count >= 2) {
                obsolete.add(key);
            } else {
                keysBuilder.append(":").append(key);
                count ++;
            }
        }

        // Dropped keys are removed in the same edit that writes the new list, and apply saves it
        // asynchronously.
        SharedPreferences.Editor editor = history.edit();

        for (String key : obsolete) {
            editor.remove(key);
        }

        editor.putString(userKey, keysBuilder.toString());
        editor.putString(newKey, record);
        editor.apply();
    }


    /**
     * 清除某个用户的搜索记录
     * @param uid 当前登陆用户id
     */
    public void clearUser(long uid) {
        LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
        String userKey = null;
        if (!loginApi.isLoggedIn()) {
            userKey = "key_visitor";
        } else {
            userKey = String.valueOf(uid);
        }

        SharedPreferences.Editor editor = history.edit();

        // Removes every record key first, then the list entry itself.
        String[] keys = history.getString(userKey, "").split(":");
        for (String key : keys) {
            editor.remove(key);
        }
        editor.remove(userKey);
        editor.apply();
    }
}
