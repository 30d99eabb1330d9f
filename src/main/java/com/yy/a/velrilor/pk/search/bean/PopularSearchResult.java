/*
 * Plain data holder for one channel search hit: the anchor's ids, name and atv value, the
 * channel's ids, logo and label, and counts for viewers, fans and live time. It describes a single
 * anchor rather than a pair, and @Keep keeps its field names intact under code shrinking.
 */
package com.yy.a.velrilor.pk.search.bean;

import androidx.annotation.Keep;

/**
 * 搜索频道返回的热门搜索结果实体，与HotSearchResult不同，请参考HotSearchResult.java
 */
@Keep
public class PopularSearchResult {
    /**
     * asid
     */
    public long asid;
    /**
     * 主播uid
     */
    public long uid;
    /**
     * 主播uKey
     */
    public String uKey;
    /**
     * 频道的logo
     */
    public String url;
    /**
     * 频道id
     */
    public long tid;
    /**
     * 子频道id
     */
    public long sid;
    /**
     * 频道标签
     */
    public String label;
    /**
     * 主播昵称
     */
    public String name;
    /**
     * 主播atv
     */
    public long pkValue;
    /**
     * 在线人数
     */
    public long onlineCount;
    /**
     * 主播粉丝数
     */
    public long concernCount;
    /**
     * 直播时长
     */
    public long onlineTime;

    public String tageLabel;

    public String title;
    /**
     * 是否关注
     */
    public String concern;

    @Override
    public String toString() {
        // concern is printed without quotes although it is a string, unlike tageLabel and title
        // just before it.
        return "PopularSearchResult{" +
                "asid=" + asid +
                ", uid=" + uid +
                ", uKey='" + uKey + '\'' +
                ", url='" + url + '\'' +
                ", tid=" + tid +
                ", sid=" + sid +
                ", label='" + label + '\'' +
                ", name='" + name + '\'' +
                ", pkValue=" + pkValue +
                ", onlineCount=" + onlineCount +
                ", concernCount=" + concernCount +
                ", onlineTime=" + onlineTime +
                ", tageLabel='" + tageLabel + '\'' +
                ", title='" + title + '\'' +
                ", concern=" + concern +
                '}';
    }
}
