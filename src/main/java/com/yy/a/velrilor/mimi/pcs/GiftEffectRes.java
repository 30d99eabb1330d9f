/*
 * Decodes a gift-effect packet from its payload: sid, a text string, uid, count, an int type, a
 * name and a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class GiftEffectRes extends ParsedPacket {

    public long sid;
    public String text;
    public long uid;
    public long count;
    public int type;
    public String name;
    public String jsonData;//扩展字段(json)

    public GiftEffectRes(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        // A failed read is logged, and the fields after it keep 0 or null.
        try{
            sid = readLong();
            text = readString();
            uid = readLong();
            count = readLong();
            type = readInt();
            name = readString();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 0xFCB03;
    }
}
