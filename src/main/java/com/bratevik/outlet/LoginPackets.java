package com.bratevik.outlet;

import com.bratevik.base.ProtoEvent;

/**
 * What the login module's queryInfo hands back.
 */
public class LoginPackets {
    /**
     * The signed-in user: uid, cookies, and the address the server saw.
     */
    public static class LoginReply extends ProtoEvent {
        public long uid;
        public byte[] cookie;
        public byte[] extraCookie;
        public int wanIp;
        public int area;
        public int isp;

        @Override
        public void unmarshall(byte[] data) {
            super.unmarshall(data);
            uid = popInt64();
            cookie = popBytes();
            extraCookie = popBytes();
            wanIp = popInt();
            area = popInt();
            isp = popInt();
        }
    }
}
