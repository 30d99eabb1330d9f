/*
 * Builds a follow result from a JSON reply.
 */
package com.yy.a.appmodel.live;

import org.json.JSONObject;

/**
 * 关注主播
 */
public class Follow {
    /**
     * 关注的主播uid
     */
    public long uid;

    /**
     * 自己的uid
     */
    public long myUid;

    /**
     * 处理结果
     */
    public int result;

    /**
     * 关注类型
     */
    public int followType;


    public static Follow fromJson(JSONObject jsonObject) {
        Follow follow = new Follow();
        // The followed uid comes from the key "liveUid". optLong and optInt yield 0 for any
        // missing key, so a partial reply still parses.
        follow.uid = jsonObject.optLong("liveUid");
        follow.myUid = jsonObject.optLong("myUid");
        follow.result = jsonObject.optInt("result");
        follow.followType = jsonObject.optInt("followType");
        return follow;
    }


}
