/*
 * Parses the live-info reply. ParsedPacket.unmarshall reads the header, then parseBody reads the
 * body. getType returns the int read from the body, not the header type.
 */
package com.yy.a.velrilor.basesdk.service.protocol;

import com.yy.core.velrilor.frameworks.utils.Logger;

/**
 * 开播信息返回包。
 */
public class LiveResponsePacket extends ParsedPacket {

    public int type14;
    public String text;

    @Override
    public int getType() {
        return type14;
    }

    @Override
    public void parseBody() {
        //接收开播信息的包
        try {
            type14 = readInt(); // int32
            text = readString();  // int16 + string
        } catch (Exception e) {
            // A short body is only logged, so fields keep whatever was read before the failure.
            Logger.error(this, e);
        }
    }
}
