/*
 * Parses incoming packet type 418 into a uid, an unsigned result code and a JSON string, read in
 * that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 查询手机绑定结果推送
 * URI=418
 */
public class PcsGetPhoneBindRes extends ParsedPacket {
    public long uid;
    public long result;
    public String json;

    @Override
    public void parseBody() {
        try {
            // A failed read is logged and leaves the later fields at their defaults, so json may
            // stay null.
            uid = readUnsignedInt();
            result = readUnsignedInt();
            json = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetPhoneBindRes{" +
                "uid=" + uid +
                ", result=" + result +
                ", json='" + json + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 418;
    }
}
