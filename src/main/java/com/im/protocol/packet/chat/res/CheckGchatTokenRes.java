package com.im.protocol.packet.chat.res;

import com.im.protobase.Request;

/**
 * Answer to GroupReadCheckReq (event 41014): 0 when the server's group read info is another device's (pull it), 1 when it is this device's (report mine).
 */
public class CheckGchatTokenRes extends Request {
    public int result;

    @Override
    public void load(byte[] data) {
        super.load(data);
        result = popInt();
    }
}
