/*
 * Builds the outgoing live-info request. The constructor asks a JsonCommand for its id, and for a
 * JSON string encoded from a base object holding nick and img. PacketWithBody.toBytes later writes
 * the 10-byte header with type 0x120, then the id and the length-prefixed JSON.
 */
package com.yy.a.velrilor.basesdk.service.protocol;

import com.yy.core.velrilor.frameworks.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开播信息请求包。
 * <p/>
 * pkgType = 0x120
 *
 */
public class LiveRequestPacket extends PacketWithBody {

    private int type13;
    private String body;

    /**
     * 构造函数，nick 和 img 会作为基础数据交给命令编码。
     */
    public LiveRequestPacket(JsonCommand command, String nick, String img) {
        type13 = command.getCommandId();
        body = command.encodeToString(buildBaseData(nick, img));
    }

    /**
     * If put fails, the error is only logged and the partly filled object is still handed to the
     * command.
     */
    private JSONObject buildBaseData(String nick, String img) {
        JSONObject object = new JSONObject();
        try {
            object.put("nick", nick);
            object.put("img", img);
        } catch (JSONException e) {
            Logger.error("LiveRequestPacket", "constructBaseData error.", e);
        }

        return object;
    }

    @Override
    public int getType() {
        return 0x120;
    }

    @Override
    public int getBodySize() {
        // The 6 extra bytes are the 4-byte command id and the 2-byte string length that writeBody
        // adds in front of the text. Both this count and writeString use the same getBytes call,
        // so the allocated size matches what is written.
        return body.getBytes().length + 6;
    }

    @Override
    public void writeBody() {
        writeInt(type13);
        writeString(body);
    }
}
