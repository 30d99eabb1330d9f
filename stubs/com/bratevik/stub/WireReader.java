// Part of the signalling server stand-in (see SignalServer): reads request bytes in the layout the
// signal SDK's requests write (little endian; byte arrays and strings behind a 16-bit length, the
// *32 forms behind a 32-bit one).
package com.bratevik.stub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

class WireReader {
    private final ByteBuffer in;

    WireReader(byte[] data) {
        in = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
    }

    void skip(int n) {
        in.position(in.position() + n);
    }

    boolean bool() {
        return in.get() != 0;
    }

    int uint16() {
        return in.getShort() & 0xFFFF;
    }

    int int32() {
        return in.getInt();
    }

    long uint32() {
        return in.getInt() & 0xFFFFFFFFL;
    }

    long int64() {
        return in.getLong();
    }

    byte[] bytes16() {
        byte[] out = new byte[in.getShort() & 0xFFFF];
        in.get(out);
        return out;
    }

    byte[] bytes32() {
        byte[] out = new byte[in.getInt()];
        in.get(out);
        return out;
    }

    String string16() {
        return new String(bytes16(), StandardCharsets.UTF_8);
    }

    long[] uint32Array() {
        int n = in.getInt();
        long[] out = new long[n];
        for (int i = 0; i < n; i++) {
            out[i] = uint32();
        }
        return out;
    }

    int[] int32Array() {
        int n = in.getInt();
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = in.getInt();
        }
        return out;
    }
}
