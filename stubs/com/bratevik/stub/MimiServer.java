// Part of the signalling server stand-in (see SignalServer): the Mimi rooms' service (app ids
// 10510, 60162: production, test). A line said in the room (0xFC903: channel, sub-channel,
// session, type, text, its JSON) goes back to the room as a message (0xFCB03) with the sender's
// uid and nick, the time and a sequence number.
package com.bratevik.stub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

class MimiServer {
    static final Set<Integer> APP_IDS = new HashSet<>(Arrays.asList(10510, 60162));
    private static final AtomicLong SEQ = new AtomicLong();

    private static String string16(ByteBuffer in) {
        byte[] b = new byte[in.getShort() & 0xFFFF];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    /**
     * The room's message for user uid's (nick's) line, or null for another packet.
     */
    static byte[] answer(long uid, String nick, byte[] request) {
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        in.getInt();
        if (in.getInt() != 0xFC903) {
            return null;
        }
        in.position(10 + 24);
        int type = in.getInt();
        String text = string16(in);
        String json = string16(in);
        return PkServer.packet(0xFCB03, new WireWriter().int64(uid).string16(nick).int64(System.currentTimeMillis() / 1000)
                .int64(SEQ.incrementAndGet()).int32(type).string16(text).string16(json));
    }
}
