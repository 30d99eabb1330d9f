/*
 * Decodes a gift broadcast. The body holds a result code, a JSON string, the sender and receiver
 * nicknames and a channel id. parseBody reads these raw fields and then calls parseJsonBody, which
 * turns selected JSON keys into userNickName, propsId, propsCount and giftExpand.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftExpand;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.JsonUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// 收到礼物
public class RevenueTriggerBro extends ParsedPacket {

    public int resCode;
    public String json;
    public String senderNick;
    public String receiverNick;
    public long sid;

    public String userNickName; // 送礼的人
    public GiftExpand giftExpand;
    public int propsId;
    public int propsCount;

    public RevenueTriggerBro(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            resCode = readInt();
            json = readString();
            senderNick = readString();
            receiverNick = readString();
            sid = readUnsignedInt();
            // This runs only if every raw read succeeded, because an earlier exception jumps
            // straight to the catch.
            parseJsonBody();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    private void parseJsonBody() {
        // An empty json, as judged by CollectionUtils.isEmpty, leaves all four derived fields at
        // null, 0, 0 and null.
        if (CollectionUtils.isEmpty(json)) return;
        try {
            JSONObject json_obj = new JSONObject(json);
            userNickName = json_obj.optString("user_nick_name", "");
            // Absent keys fall back to defaults: propsId becomes -1, propsCount 0 and userNickName
            // the empty string.
            propsId = json_obj.optInt("props_id", -1);
            propsCount = json_obj.optInt("props_count", 0);

            String exp_json = json_obj.optString("expand", "");
            if (!CollectionUtils.isEmpty(exp_json)) {
                // The nested try keeps a bad expand value from reaching the outer catch.
                // giftExpand then stays null, and the fields set above are kept.
                try {
                    giftExpand = JsonUtils.fromJson(exp_json, GiftExpand.class);
                } catch (Exception e) {
                    Logger.error(this, e);
                }
            }
        } catch (JSONException e) {
            // Malformed top-level JSON is logged, and every derived field keeps its default.
            Logger.error(this, e);
        }

    }

    @Override
    public int getType() {
        return 207;
    }

    @Override
    public String toString() {
        return "PCS_RevenueTriggerBro{" +
                "sid=" + sid +
                ", userNickName='" + userNickName + '\'' +
                ", giftExpand=" + giftExpand +
                ", propsId=" + propsId +
                ", propsCount=" + propsCount +
                '}';
    }
}
