/*
 * One row of the search screen's list, where type selects how the row is shown. title and
 * searchKey carry the displayed text and the text to search for, asid and mSubSid identify a
 * channel, and extra carries any further payload. The TYPE_ constants split into section titles
 * and item kinds.
 */
package com.yy.a.velrilor.pk.search.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 将所有的搜索数据封装为该实体,通过type来标记不同的数据显示，一个type可能对应多个数据
 */
@Keep
public class SearchRecommend {
    /**
     * Declared as Object, so reading it back needs a cast chosen by the row's type.
     */
    public Object extra;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public SearchRecommend(int type, String searchKey, String title, String asid, String mSubSid, Object extra) {
        this.type = type;
        this.searchKey = searchKey;
        this.title = title;
        this.asid = asid;
        this.mSubSid = mSubSid;
        this.extra = extra;
    }

    /**
     * 标题：最近搜索
     */
    public static final int TYPE_TITLE_RECENT_SEARCH = 0;
    /**
     * 标题：最近访问
     */
    public static final int TYPE_TITLE_RECENT_VISIT = 1;
    /**
     * 标题：热门搜索
     */
    public static final int TYPE_TITLE_HOT_SEARCH = 2;
    /**
     * 标题：人气游戏
     */
    public static final int TYPE_TITLE_POPULAR = 3;
    /**
     * Item：人气游戏
     */
    public static final int TYPE_ITEM_POPULAR = 4;

    public static final int TYPE_ITEM_SPECIAL_RECENT = 5;

    public static final int TYPE_ITEM_SPECIAL_HOT = 6;
    /**
     * 热门搜索item
     */
    public static final int TYPE_ITEM_NORMAL = 7;
    /**
     * 清空所有搜索历史记录
     */
    public static final int TYPE_ITEM_CLEAR_ALL_MSG = 8;

    public static final int TYPE_TITLE_ENTER = 9;

    public int type;

    public String asid;

    /**
     * Gson reads and writes this field under the JSON key sub_sid instead of its Java name.
     */
    @SerializedName("sub_sid")
    public String mSubSid;
    /**
     * 点击条目时需要搜索的数据
     */
    public String searchKey;
    /**
     * 显示的文字
     */
    public String title;
}
