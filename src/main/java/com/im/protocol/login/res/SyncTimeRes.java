package com.im.protocol.login.res;

import com.im.protobase.Request;

/**
 * The server's time in seconds, told at login (event 30003).
 */
public class SyncTimeRes extends Request {
    public int serverTime;

    @Override
    public void load(byte[] data) {
        super.load(data);
        serverTime = popInt();
    }
}
