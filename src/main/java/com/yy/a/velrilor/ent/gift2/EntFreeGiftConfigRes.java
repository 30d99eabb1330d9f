/*
 * Decodes the free-gift configuration reply: an unsigned 32-bit flag followed by four
 * string-to-string maps, each key and value read with a 16-bit length type. parseBody must read
 * the fields in exactly this order, since each read continues where the previous one stopped. A
 * failure is logged, not thrown, so fields read before the error keep their new values and later
 * ones keep whatever they held before, which on a fresh instance is an empty map.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntNestedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntFreeGiftConfigRes extends EntNestedPacket {

    public long flag;
    public Map<String, String> propsInfoArray = new LinkedHashMap<>();//礼物信息
    public Map<String, String> togetPropsInfoArray = new LinkedHashMap<>();
    public Map<String, String> countDownArray = new LinkedHashMap<>();//列倒计时
    public Map<String, String> countDownExtra = new LinkedHashMap<>();
    @Override
    public void parseBody() {
        try {
            // Read into a long so the full unsigned 32-bit range fits without going negative.
            flag = readUnsignedInt();
            propsInfoArray = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
            togetPropsInfoArray = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
            countDownArray = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
            countDownExtra = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "EntFreeGiftConfigRes{" +
                "flag=" + flag +
                ", propsInfoArray=" + propsInfoArray +
                ", togetPropsInfoArray=" + togetPropsInfoArray +
                ", countDownArray=" + countDownArray +
                "" + countDownExtra +
                '}';
    }

}
