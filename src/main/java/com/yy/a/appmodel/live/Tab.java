/*
 * Models a two-level tab tree. listFromJson reads a "tabs" array of parent tabs, and each parent's
 * "subTabs" entries are read with the flat parser. defaultTabs gives three fixed top-level tabs,
 * and fromMainPage and getNoticeTab build single tabs. Equality and hashing use only pId and
 * tabId.
 */
package com.yy.a.appmodel.live;

import com.yy.appmodel.util.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab implements Serializable {
    private static final int RECOMMEND_TAB_ID = 1024;

    public String iconUrl; // 图标
    public String name; // 名字
    public int pId; //父标签
    public int tabId;// 子标签
    public List<Tab> subTabs;

    /**
     * Reads one tab without children, so subTabs stays null.
     */
    private static Tab fromJson(JSONObject json) {
        Tab tab = new Tab();
        tab.iconUrl = json.optString("iconUrl");
        tab.name = json.optString("name");
        tab.pId = json.optInt("pId");
        tab.tabId = json.optInt("tabId");
        return tab;
    }

    private static Tab parentTabFromJson(JSONObject json) throws JSONException {
        Tab tab = new Tab();
        tab.iconUrl = json.optString("iconUrl");
        tab.name = json.optString("name");
        tab.pId = json.optInt("pId");
        tab.tabId = json.optInt("tabId");
        tab.subTabs = new ArrayList<>();
        // The loop reads this array without a null check, and any exception passes up to
        // listFromJson.
        JSONArray array = json.optJSONArray("subTabs");
        for (int i = 0; i < array.length(); i++) {
            Tab subTab = Tab.fromJson(array.getJSONObject(i));
            tab.subTabs.add(subTab);
        }
        return tab;
    }

    public static List<Tab> listFromJson(JSONObject json) {
        List<Tab> list = new ArrayList<>();
        // If anything fails, such as a missing "tabs" array, a null entry or a parent without
        // "subTabs", parsing stops. The returned list then holds only the tabs read before the
        // failure, possibly none.
        try {
            JSONArray jsonArray = json.optJSONArray("tabs");
            Logger2.verbose("", "tabsArray length %s", jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                Tab tab = Tab.parentTabFromJson(object);
                list.add(tab);
            }
        } catch (Exception e) {
            Logger2.error(Tab.class, "parse error %s", json, e);
        }
        return list;
    }

    /**
     * Two tabs with the same pId and tabId are equal even if their name, icon or children differ.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof Tab)) return false;

        Tab tab = (Tab) o;

        if (pId != tab.pId) return false;
        if (tabId != tab.tabId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two ids that equals compares. For example, pId 0 with tabId 1001 hashes to
        // 1001, and pId 1 with tabId 1001 hashes to 31 + 1001 = 1032.
        int result = pId;
        result = 31 * result + tabId;
        return result;
    }

    /**
     * Builds a new list on each call. The tabs sit under pId 0 with ids 1024, 1001 and 1002, have
     * no icon URL, and have empty, non-null subTabs.
     */
    public static List<Tab> defaultTabs() {
        List<Tab> tabs = new ArrayList<>();
        Tab tab0 = new Tab();
        tab0.name = "推荐";
        tab0.pId = 0;
        tab0.tabId = RECOMMEND_TAB_ID;
        tab0.subTabs = new ArrayList<>();
        tabs.add(tab0);

        Tab tab1 = new Tab();
        tab1.name = "娱乐表演";
        tab1.pId = 0;
        tab1.tabId = 1001;
        tab1.subTabs = new ArrayList<>();
        tabs.add(tab1);

        Tab tab2 = new Tab();
        tab2.name = "游戏直播";
        tab2.pId = 0;
        tab2.tabId = 1002;
        tab2.subTabs = new ArrayList<>();
        tabs.add(tab2);

        return tabs;
    }

    /**
     * Copies only the ids and the name, so iconUrl and subTabs stay null.
     */
    public static Tab fromMainPage(MainCategory cat) {
        Tab tab = new Tab();
        tab.pId = cat.pId;
        tab.tabId = cat.tabId;
        tab.name = cat.tabName;
        return tab;
    }

    public boolean isRecommend() {
        return isRecommend(tabId);
    }

    public static boolean isRecommend(int tid) {
        return tid == RECOMMEND_TAB_ID;
    }

    /** The channel (sub-channel, session) a tab's page is about; 0 when none. */
    public long subId;
    public long ssid;

    /** The notices' tab (the single-live page opens its lists with the notice's type). */
    public static Tab getNoticeTab() {
        // Its pId and tabId stay 0, so it equals any other tab whose two ids are 0.
        Tab tab = new Tab();
        tab.name = "公告";
        return tab;
    }
}
