/*
 * Parses incoming packet type 50 carrying sid, ssid and hostUid, the same three fields in the same
 * order that PcsSetHostPositionReq writes.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * Host更换消息
 * type = 50
 */
public class PcsHostPositionBro extends ParsedPacket {
    public long sid;
    public long ssid;
    public long hostUid;

    public PcsHostPositionBro(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void parseBody() {
        try {
            // Each field is an unsigned read into a long; a throw is logged and leaves the later
            // fields unchanged.
            sid = readUnsignedInt();
            ssid = readUnsignedInt();
            hostUid = readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_HostPositionBro{" +
                "sid=" + sid +
                ", ssid=" + ssid +
                ", hostUid=" + hostUid +
                '}';
    }

    @Override
    public int getType() {
        return 50;
    }
}
