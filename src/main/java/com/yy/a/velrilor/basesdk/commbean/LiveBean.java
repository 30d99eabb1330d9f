/*
 * Holds one live-room listing with ids, names, image urls and counters, plus helpers that pick
 * which of several overlapping fields to show. Each helper falls back through fields in a fixed
 * order. @Keep stops shrinking tools from removing or renaming the members.
 */
package com.yy.a.velrilor.basesdk.commbean;

import androidx.annotation.Keep;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
@Keep
public class LiveBean {
    public static final String DEFAULT_JPG = "dc800b95f71e352f43c6a357ffdbddbb.jpg";
    public int isLiving;
    public String name;
    public String channelName;
    public String thumb;
    public String logoUrl;
    public String headUrl;
    public long asid;
    public long uid;
    public long sid;
    public long ssid;
    public long tid;

    public String url;
    public String liveUserName;
    public long liveUid;
    public String liveName;
    public int tabId;
    public String label;
    public long onlineCount;

    public long uid1;
    public long uid2;
    public int liveTime;
    public String url1;
    public String url2;
    public int flowerCount;
    public int fansCount;
    public String mAnchorName1;
    public String mAnchorName2;
    public int userCount;
    public int pId;

    /**
     * Prefers thumb, then headUrl. logoUrl is returned without a check, so the result can be null
     * or empty when all three are unset.
     */
    public String getIconUrl() {
        if (!CollectionUtils.isEmpty(thumb)) {
            return thumb;
        } else if (!CollectionUtils.isEmpty(headUrl)) {
            return headUrl;
        } else {
            return logoUrl;
        }
    }

    private boolean empty(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * Returns the first positive id among asid, tid and sid; for example, asid 0, tid 88 and sid
     * 12 gives "88". sid is returned even when it is zero or negative.
     */
    public String getDisplaySid() {
        if (asid > 0)
            return String.valueOf(asid);
        else if (tid > 0)
            return String.valueOf(tid);
        else
            return String.valueOf(sid);

    }


    /**
     * Treats liveTime as a count of minutes and formats it as hours and minutes with Chinese unit
     * labels; for example, 135 gives "2 小时 15 分钟". Negative values give negative parts because
     * Java's / and % truncate toward zero.
     */
    public String getStartTimeString() {
        int minuteCount = liveTime % 60;
        int hourCount = liveTime / 60;
        return hourCount + " 小时 " + minuteCount + " 分钟";
    }


    /**
     * Returns liveName when it is non-empty, otherwise channelName, which may itself be null.
     */
    public String name() {
        if (!CollectionUtils.isEmpty(liveName)) {
            return liveName;
        } else {
            return channelName;
        }
    }
}
