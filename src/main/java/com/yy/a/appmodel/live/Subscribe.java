/*
 * Copies a subscription result JSON object into a Subscribe, with absent keys reading as 0.
 */
package com.yy.a.appmodel.live;

import org.json.JSONObject;

public class Subscribe {
    public int result;//返回结果
    public int subscribeType;
    public int uid;//预约成功或者预约失败返回直播信息uid
    public int myUid;//对应预约成功返回用户uid

    public static Subscribe fromJson(JSONObject json) {
        Subscribe subscribe = new Subscribe();
        // The uid field is read from the key "liveUid", not "uid".
        subscribe.uid = json.optInt("liveUid");
        subscribe.myUid = json.optInt("myUid");
        subscribe.result = json.optInt("result");
        subscribe.subscribeType = json.optInt("subscribeType");
        return subscribe;
    }
}
