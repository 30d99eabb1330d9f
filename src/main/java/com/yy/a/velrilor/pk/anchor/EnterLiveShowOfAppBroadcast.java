/*
 * Incoming broadcast of type 174 carrying a uid, a nickname, two channel ids (top and sub), a
 * message type and a message id, read by parseBody in that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class EnterLiveShowOfAppBroadcast extends ParsedPacket {
    public long uid; // uint32
    public String nick;
    public long topSid; // uint32
    public long subSid; // uint32
    /**
     * Declared as long but filled by readInt, so a negative int32 on the wire stays negative here
     * rather than being read as unsigned.
     */
    public long msgType; // int32
    public long msgId;  // int32

    public EnterLiveShowOfAppBroadcast(byte[] buffer) {
        super(buffer);
    }

    @Override
    public void parseBody() {
        try {
            // The read order must match the body layout exactly. A failure is logged, and the
            // later fields stay at zero or null.
            uid = readUnsignedInt();
            nick = readString();
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            msgType = readInt();
            msgId = readInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 174;
    }

    @Override
    public String toString() {
        return "PCS_EnterLiveShowOfApp_Broadcast {" +
                "uid:" + uid +
                ",nick:" + nick +
                ",topSid:" + topSid +
                ",subSid:" + subSid +
                ",msgType:" + msgType +
                ",msgId:" + msgId +
                "}";
    }
}
