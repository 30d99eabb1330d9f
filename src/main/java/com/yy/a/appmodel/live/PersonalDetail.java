/*
 * Reads a profile JSON object into a PersonalDetail, where absent numeric keys become 0 and absent
 * flags become false.
 */
package com.yy.a.appmodel.live;

import org.json.JSONObject;

public class PersonalDetail {
    public int sid;
    public int ssid;
    public int asid; // 小yy号
    public int flowerCount;//鲜花数量
    public int fansCount; // 粉丝
    public boolean isFollow; // 是否已关注
    public boolean isLiving; // 是否正在直播

    /**
     * Unlike Ad.fromJson, this does not check json for null before reading from it.
     */
    public static PersonalDetail fromJson(JSONObject json) {
        PersonalDetail personalDetail = new PersonalDetail();
        personalDetail.asid = json.optInt("asid");
        // The ids are read as long and narrowed to int, so any value above Integer.MAX_VALUE
        // wraps.
        personalDetail.sid = (int) json.optLong("sid");
        personalDetail.ssid = (int) json.optLong("ssid");
        personalDetail.flowerCount = json.optInt("flowerCount");
        personalDetail.fansCount = json.optInt("fansCount");
        // Only the number 1 counts as true; 0, an absent key or any other number gives false.
        personalDetail.isFollow = 1 == json.optInt("isFollow");
        personalDetail.isLiving = 1 == json.optInt("isLiving");
        return personalDetail;
    }
}
