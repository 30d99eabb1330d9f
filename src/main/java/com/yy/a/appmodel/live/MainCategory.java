/*
 * One home page category: its ids and names plus the lives parsed from its own "liveList" array.
 * listFromJson reads the outer "liveList" array and hands each element to fromJson. That element's
 * nested "liveList" then becomes its lives through Live.listFromJson. The add methods splice lives
 * in only when a list already exists.
 */
package com.yy.a.appmodel.live;

import com.yy.yylivekit.utils.CollectionUtils;
import com.yy.appmodel.util.Logger2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * Desc: 首页的分类
 * <p/>
 */
public class MainCategory implements Serializable {
    public int pId;
    public int tabId;
    public String listName;
    public String tabName;
    /**
     * fromJson never fills this.
     */
    public List<Ad> ads;
    public List<Live> lives;

    public static MainCategory fromJson(JSONObject jsonObject) {
        MainCategory category = new MainCategory();
        category.pId = jsonObject.optInt("pId");
        category.tabId = jsonObject.optInt("tabId");
        category.listName = jsonObject.optString("listName");
        category.tabName = jsonObject.optString("tabName");
        // Reads the "liveList" key of this category object, the same key name the outer list uses.
        category.lives = Live.listFromJson(jsonObject);
        return category;
    }

    /**
     * If "liveList" is absent, tabsArray is null and the length call throws. The catch then logs
     * it and returns an empty list. A failing element also stops the loop, and the categories
     * parsed so far are kept.
     */
    public static List<MainCategory> listFromJson(JSONObject jsonObject) {
        List<MainCategory> result = new ArrayList<MainCategory>();
        try {
            JSONArray tabsArray = jsonObject.optJSONArray("liveList");
            Logger2.debug("", "tabsArray length %s",
                    tabsArray.length());
            for (int i = 0; i < tabsArray.length(); i++) {
                JSONObject object = tabsArray.optJSONObject(i);
                MainCategory category = fromJson(object);
                result.add(category);
            }
        } catch (Exception e) {
            Logger2.error(Tab.class, "parse error %s", jsonObject, e);
        }
        return result;
    }

    public boolean isRecommend() {
        return Tab.isRecommend(pId);
    }

    /**
     * Silently ignored when lives is null. The index must lie within 0..size, as List.add
     * requires.
     */
    public void addLive(int index, Live live) {
        if (lives != null) {
            lives.add(index, live);
        }
    }

    public void addLives(int index, List<Live> list) {
        if (lives != null) {
            lives.addAll(index, list);
        }
    }

    /**
     * Counts 0 for a null or empty list.
     */
    public int size() {
        return CollectionUtils.isEmpty((Collection) lives) ? 0 : lives.size();
    }
}
