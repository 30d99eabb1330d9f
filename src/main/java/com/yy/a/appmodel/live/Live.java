/*
 * Models one live room parsed from server JSON. It also offers display helpers: icon fallback,
 * shown channel number, duration text, and the pair of PK images with their anchor names. The
 * listFromJson variants differ only in which array key they read.
 */
package com.yy.a.appmodel.live;

import com.bratevik.utils.StringUtils2;
import com.yy.appmodel.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * Desc: 直播实体
 * <p/>
 */
public class Live {
    public long uid;
    public int fansCount;
    public int flowerCount;
    public String liveUserName;
    public String liveName;
    public int liveTime;
    public int tabId;
    public String thumb;
    public String anchor_name1;
    public String anchor_name2;
    public String url1;
    public String url2;
    public String url;
    public int userCount;
    public String channelName;
    public String headUrl;
    public String logoUrl;
    public boolean isLiving;
    public long sid;
    public long asid;
    public long tid;
    public long ssid;
    public int pId;
    public String name;
    public long onlineCount;
    /**
     * 直播uid
     */
    public long liveUid;
    public String label;
    public long uid1;
    public long uid2;

    /**
     * Any url containing this file name counts as the default image in isDefaultUrl.
     */
    public static final String DEFAULT_JPG = "dc800b95f71e352f43c6a357ffdbddbb.jpg";

    /**
     * Each opt call yields 0, false or "" when its key is missing. A sparse object therefore still
     * produces a Live, with empty strings rather than nulls.
     */
    public static Live fromJson(JSONObject jsonObject) {
        Live model = new Live();
        model.pId = jsonObject.optInt("pId");
        model.tabId = jsonObject.optInt("tabId");
        model.liveName = jsonObject.optString("liveName");
        model.sid = jsonObject.optLong("sid");
        model.asid = jsonObject.optLong("asid");
        model.ssid = jsonObject.optLong("ssid");
        model.userCount = jsonObject.optInt("userCount");
        model.liveTime = jsonObject.optInt("liveTime");
        model.liveUid = jsonObject.optLong("liveUid");
        model.flowerCount = jsonObject.optInt("flowerCount");
        model.liveUserName = jsonObject.optString("liveUserName");
        model.thumb = jsonObject.optString("thumb");
        model.logoUrl = jsonObject.optString("logoUrl");
        model.headUrl = jsonObject.optString("headUrl");
        model.channelName = jsonObject.optString("channelName");
        model.fansCount = jsonObject.optInt("fansCount");
        // True only when the value is exactly 1. Any other number, or a missing key, means not
        // live.
        model.isLiving = 1 == jsonObject.optInt("isLiving");
        model.anchor_name1 = jsonObject.optString("anchor_name1");
        model.anchor_name2 = jsonObject.optString("anchor_name2");
        model.url1 = jsonObject.optString("url1");
        model.url2 = jsonObject.optString("url2");

        model.uid = jsonObject.optLong("uid");
        model.url = jsonObject.optString("url");
        model.name = jsonObject.optString("name");
        model.tid = jsonObject.optLong("tid");

        model.onlineCount = jsonObject.optLong("onlineCount");
        model.userCount = jsonObject.optInt("userCount");

        model.label = jsonObject.optString("label");
        model.uid1 = jsonObject.optLong("uid1");
        model.uid2 = jsonObject.optLong("uid2");

        return model;
    }

    /**
     * The list key defaults to "liveList".
     */
    public static List<Live> listFromJson(JSONObject jsonObject) {

        return listFromJson(jsonObject, "liveList");
    }

    public static List<Live> subscribeListFromJson(JSONObject jsonObject) {
        return listFromJson(jsonObject, "subscribeLiveList");
    }

    public static List<Live> followListFromJson(JSONObject jsonObject) {
        return listFromJson(jsonObject, "followLiveList");
    }

    /**
     * Returns an empty list when the key is absent or not an array. If any element throws while
     * parsing, such as a null element reaching fromJson, the error is logged. The rooms parsed
     * before that point are still returned.
     */
    protected static List<Live> listFromJson(JSONObject jsonObject, String listName) {
        List<Live> result = new ArrayList<Live>();
        try {
            JSONArray tabsArray = jsonObject.optJSONArray(listName);
            if (tabsArray != null) {
                Logger2.debug("", "tabsArray length %s",
                        tabsArray.length());
                for (int i = 0; i < tabsArray.length(); i++) {
                    JSONObject object = tabsArray.optJSONObject(i);
                    Live model = fromJson(object);
                    result.add(model);
                }
            }
        } catch (Exception e) {
            Logger2.error(Tab.class, "parse error %s", jsonObject, e);
        }
        return result;
    }


    /**
     * Splits liveTime by 60 into hours and remainder. For example, 135 gives "2 小时 15 分钟".
     */
    public String getStartTimeString() {
        int min = liveTime % 60;
        int hour = liveTime / 60;
        return hour + " 小时 " + min + " 分钟";
    }

    /**
     * Prefers thumb, then headUrl. logoUrl is returned even when it is empty or null.
     */
    public String getIconUrl() {
        if (!StringUtils2.isEmpty(thumb))
            return thumb;
        if (!StringUtils2.isEmpty(headUrl))
            return headUrl;
        return logoUrl;
    }

    /**
     * Prefers asid, then tid, when either is positive. Otherwise it falls back to sid, even if
     * that is 0. For example, asid 0 and tid 5 give "5".
     */
    public String getDisplaySid() {
        if (asid > 0) {
            return String.valueOf(asid);
        } else if (tid > 0) {
            return String.valueOf(tid);
        } else {
            return String.valueOf(sid);
        }
    }

    /**
     * Falls back to channelName when liveName is empty.
     */
    public String name() {
        return StringUtils2.isEmpty(liveName) ? channelName : liveName;
    }

    /**
     * 获取需要显示的PK图片
     */
    public String getPkIconUrl() {
        // isDefaultUrl is false for an empty url1, so an empty url1 is still returned.
        return isDefaultUrl(url1) ? url2 : url1;
    }

    /**
     * 获取相关图片的主播名
     */
    public String getAnchorName(String url) {
        String[] anchorNames = new String[]{anchor_name1, anchor_name2};
        // An empty url, or one equal to url1, picks anchor_name1. Every other url, not only url2,
        // picks anchor_name2.
        int index = StringUtils2.isEmpty(url) || url.equals(url1) ? 0 : 1;
        return anchorNames[index];
    }

    /**
     * 是否是默认的图片
     */
    public boolean isDefaultUrl(String url) {
        return !StringUtils2.isEmpty(url) && url.contains(DEFAULT_JPG);
    }

    /**
     * 是否是弹窗主播
     */
    public boolean isPopAnchor() {
        // Requires all three of url, a positive uid, and name to be set.
        return !StringUtils2.isEmpty(url) && uid > 0 && !StringUtils2.isEmpty(name);
    }
}
