/*
 * Sends a caller-supplied byte array as the whole body, with a 4-byte length prefix counted in its
 * size.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class RawBytesRequest extends PacketWithBody {

    private byte[] data;

    public RawBytesRequest(byte[] data) {
        this.data = data;
    }

    @Override
    public int getBodySize() {
        // The array length plus 4 for the prefix, so a 10-byte array gives 14 and a null array is
        // sized as 4.
        int size = (data != null ? data.length : 0);
        size += 4;
        return size;
    }

    @Override
    public void writeBody() {
        writeBytesWithPrefix(data, data.length);
    }

    @Override
    public int getType() {
        return 0x10BA03;
    }
}
