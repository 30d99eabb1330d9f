/*
 * Keeps the whole body as one opaque byte array read by readIntBytes, and leaves its decoding to
 * the caller.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class RawPayloadResA extends ParsedPacket {

    public byte[] payload;

    public RawPayloadResA(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            // A failed read is ignored silently, and payload stays null.
            payload = readIntBytes();
        } catch (Exception e) {
        }
    }

    @Override
    public int getType() {
        return 0x10BB03;
    }
}
