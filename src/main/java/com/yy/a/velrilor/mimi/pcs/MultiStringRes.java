/*
 * Decodes a packet of a uid, three strings and a JSON string from its payload.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class MultiStringRes extends ParsedPacket {

    public long uid;
    public String errMsg;
    public String giftId;
    public String giftName;
    public String jsonData;

    public MultiStringRes(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        // A failed read is logged, and the fields after it stay 0 or null.
        try {
            uid = readLong();
            errMsg = readString();
            giftId = readString();
            giftName = readString();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 0x10A203;
    }
}
