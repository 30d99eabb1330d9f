/*
 * Plain data holder for one search hit that describes a room with two anchors: each side's name,
 * id string, avatar url and total value, plus the room's ids and online count. Fields are public
 * and set directly, and @Keep stops code shrinking from removing or renaming the class, so its
 * field names stay as written.
 */
package com.yy.a.velrilor.pk.search.bean;

import androidx.annotation.Keep;

/**
 * 搜索主播返回的热门搜索结果实体，与PopularSearchResult区别在于数据结构不同
 */
@Keep
public class HotSearchResult {

    /**
     * 第一个主播的主播昵称
     */
    public String anchorName1;
    /**
     * PK ID
     */
    public long pkId;
    /**
     * 第一个主播的YY
     */
    public String uid1;
    /**
     * 第二个主播的YY
     */
    public String uid2;
    /**
     * 第二个主播的主播昵称
     */
    public String anchorName2;
    /**
     * asid
     */
    public long asid;
    /**
     * 该PK房间的在线人数
     */
    public long onlineCount;
    /**
     * 第一个主播头像url
     */
    public String url1;
    /**
     * 第二个主播头像url
     */
    public String url2;
    /**
     * 频道id
     */
    public long tid;
    /**
     * 子频道id
     */
    public long sid;
    /**
     * PK房间的主播整体atv
     */
    public long pkValue1;
    /**
     * PK房间的竞争对手整体atv
     */
    public long pkValue2;

    public String label;
    public String tidName;

    public String pk;

    @Override
    public String toString() {
        // Names, urls, label and tidName are wrapped in single quotes, but uid1, uid2 and pk are
        // printed bare even though they are strings too; a null field prints as null.
        return "HotSearchResult{" +
                "anchorName1='" + anchorName1 + '\'' +
                ", pkId=" + pkId +
                ", uid1=" + uid1 +
                ", uid2=" + uid2 +
                ", anchorName2='" + anchorName2 + '\'' +
                ", asid=" + asid +
                ", onlineCount=" + onlineCount +
                ", url1='" + url1 + '\'' +
                ", url2='" + url2 + '\'' +
                ", tid=" + tid +
                ", sid=" + sid +
                ", pkValue1=" + pkValue1 +
                ", pkValue2=" + pkValue2 +
                ", label='" + label + '\'' +
                ", tidName='" + tidName + '\'' +
                ", pk=" + pk +
                '}';
    }
}
