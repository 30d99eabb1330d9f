/*
 * Parses the flower info reply: six unsigned 32-bit values in fixed order, then a string map with
 * 16-bit lengths for keys and values. It is filled by parseBody and read field by field by the
 * event handler.
 */
package com.yy.a.velrilor.ent.flower.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntNestedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class EntFlowerInfoRes extends EntNestedPacket {

    public long result;
    public long flwNumMax;
    public long flwIncSecs;
    public long flwIncNum;
    public long flwOwnedNums;
    public long flwRemainSecs;

    public Map<String, String> extendInfo = new HashMap<String, String>();

    @Override
    public void parseBody() {

        // A read failure is only logged. Fields read before it keep their values, and the rest
        // stay at 0 and at the initial empty map.
        try {

            result = readUnsignedInt();
            flwNumMax = readUnsignedInt();
            flwIncSecs = readUnsignedInt();
            flwIncNum = readUnsignedInt();
            flwOwnedNums = readUnsignedInt();
            flwRemainSecs = readUnsignedInt();

            // Keys and values both carry 16-bit length prefixes.
            extendInfo = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);

        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        // The label reads EntGetFlowerInfoRes, so log lines show that name instead of the class
        // name.
        return "EntGetFlowerInfoRes{" +
                "result=" + result +
                ", flwNumMax=" + flwNumMax +
                ", flwIncSecs=" + flwIncSecs +
                ", flwIncNum=" + flwIncNum +
                ", flwOwnedNums=" + flwOwnedNums +
                ", flwRemainSecs=" + flwRemainSecs +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
