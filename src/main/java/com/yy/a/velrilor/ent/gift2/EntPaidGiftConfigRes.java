/*
 * Decodes the paid-gift list reply as two string-to-string maps, each key and value read with a
 * 16-bit length type, in the order info then extendInfo.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntNestedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

/**
 * 礼物列表信息
 *
 */
public class EntPaidGiftConfigRes extends EntNestedPacket {

    /**
     * Both maps stay null until parseBody runs, and a map remains null when its own read or an
     * earlier one fails, since errors are only logged.
     */
    public Map<String, String> info;
    public Map<String, String> extendInfo;

    @Override
    public void parseBody() {
        try {
            info = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
            extendInfo = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "EntPaidGiftConfigRes{" +
                "mInfo=" + info +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
