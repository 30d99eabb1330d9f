/*
 * Decodes the send-gift reply in a fixed order: an unsigned 16-bit result, five unsigned 32-bit
 * values, the toName string, an unsigned 32-bit flags value, then two string maps. Unsigned 32-bit
 * values go into longs so they never read as negative. On a read error the exception is logged,
 * and fields not yet reached keep their earlier values. On a fresh instance those are zero, an
 * empty string or an empty map.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntNestedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送礼物的回包
 *
 */
public class EntSendPaidGiftRes extends EntNestedPacket {
    public int result;
    public long type15;
    public long num;
    public long fromId;
    public long fromIdExtra;
    public long count;
    public String toName = "";
    public long flags;
    public Map<String, String> propsMap = new HashMap<>();
    public Map<String, String> extendInfo = new HashMap<>();


    @Override
    public void parseBody() {
        try {
            result = readUnsignedShort();
            type15 = readUnsignedInt();
            num = readUnsignedInt();
            fromId = readUnsignedInt();
            fromIdExtra = readUnsignedInt();
            count = readUnsignedInt();
            toName = readString();
            flags = readUnsignedInt();

            propsMap = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
            extendInfo = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }


    @Override
    public String toString() {
        // Prints only the scalar fields; propsMap and extendInfo are not included.
        return "EntSendPaidGiftRes{" +
                "result=" + result +
                ", type=" + type15 +
                ", num=" + num +
                ", fromId=" + fromId +
                "" + fromIdExtra +
                "" + count +
                ", toName='" + toName +
                "" + flags +
                '}';
    }
}
