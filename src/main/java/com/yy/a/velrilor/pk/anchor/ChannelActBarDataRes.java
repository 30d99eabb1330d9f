/*
 * Incoming packet of type 435 whose whole body is kept undecoded as a byte array.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class ChannelActBarDataRes extends ParsedPacket {
    public byte[] dataBuffer;

    public ChannelActBarDataRes(byte[] buffer) {
        super(buffer);
    }

    @Override
    public void parseBody() {
        try {
            // Takes every byte left after the header; if reading fails, dataBuffer stays null.
            this.dataBuffer = this.readRemaining();
        } catch (Exception e) {

        }
    }

    @Override
    public int getType() {
        return 435;
    }
}
