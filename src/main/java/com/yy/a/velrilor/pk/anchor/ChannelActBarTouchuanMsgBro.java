/*
 * Incoming packet of type 436 whose whole body is kept undecoded as a byte array.
 */
package com.yy.a.velrilor.pk.anchor;

import java.util.Arrays;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class ChannelActBarTouchuanMsgBro extends ParsedPacket {
    public byte[] dataBuffer;

    public ChannelActBarTouchuanMsgBro(byte[] buffer) {
        super(buffer);
    }

    @Override
    public void parseBody() {
        try {
            // Takes every byte left after the header; if reading fails, dataBuffer stays null.
            dataBuffer = this.readRemaining();
        } catch (Exception e) {

        }
    }

    @Override
    public int getType() {
        return 436;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the bytes as signed decimals, so 0xFF shows as -1.
        return "PCS_ChannelActBarTouchuanMsgBro{" +
            "dataBuffer=" + Arrays.toString(this.dataBuffer) +
            '}';
    }
}
