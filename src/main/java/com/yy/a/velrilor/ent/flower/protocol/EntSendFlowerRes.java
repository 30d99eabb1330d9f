/*
 * Parses the send-flower reply: five unsigned 32-bit values (result, sent count, owned count,
 * remaining seconds, receiver id), then a string map with 16-bit lengths. The event handler
 * forwards only result, owned count and remaining seconds.
 */
package com.yy.a.velrilor.ent.flower.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntNestedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class EntSendFlowerRes extends EntNestedPacket {

    public long result;
    public long sendedNum;
    public long flwOwnedNums;
    public long flwRemainSecs;
    public long toUid;

    public Map<String, String> extendInfo = new HashMap<String, String>();

    @Override
    public void parseBody() {

        // A read failure is only logged. Fields read before it keep their values, and later ones
        // stay at 0 or at the initial empty map.
        try {

            result = readUnsignedInt();
            sendedNum = readUnsignedInt();
            flwOwnedNums = readUnsignedInt();
            flwRemainSecs = readUnsignedInt();
            toUid = readUnsignedInt();

            // The map is read last, so a truncated packet can still fill all five numbers.
            extendInfo = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);

        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        // The label spells the field as sendednum, in lowercase, in log output.
        return "EntSendFlowerRes{" +
                "result=" + result +
                ", sendednum=" + sendedNum +
                ", flwOwnedNums=" + flwOwnedNums +
                ", flwRemainSecs=" + flwRemainSecs +
                ", toUid=" + toUid +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
