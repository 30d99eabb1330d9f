/*
 * Outgoing packet of type 432 whose body is exactly the byte array given to the constructor, sent
 * unchanged.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class DataBufferRequest extends PacketWithBody {

    private byte[] data;

    public DataBufferRequest(byte[] data) {
        this.data = data;
    }

    @Override
    public int getBodySize() {
        // A null array gives a declared body size of zero.
        return this.data != null ? this.data.length : 0;
    }

    @Override
    public void writeBody() {
        this.writeBytes(this.data);
    }

    @Override
    public int getType() {
        return 432;
    }
}
