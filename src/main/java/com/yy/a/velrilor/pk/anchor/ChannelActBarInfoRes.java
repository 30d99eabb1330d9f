/*
 * Incoming packet of type 433 whose whole body is kept undecoded as a byte array.
 */
package com.yy.a.velrilor.pk.anchor;

import java.util.Arrays;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class ChannelActBarInfoRes extends ParsedPacket {
    public byte[] dataBuffer;

    public ChannelActBarInfoRes(byte[] buffer) {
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
        return 433;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the bytes as signed decimals, so 0xFF shows as -1.
        return "PCS_ChannelActBarInfoResp{" +
            "dataBuffer=" + Arrays.toString(this.dataBuffer) +
            '}';
    }
}
