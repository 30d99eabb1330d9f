// Part of the signalling server stand-in (see SignalServer): the Mimi rooms' service (app ids
// 10510, 60162: production, test). Packets are the PK service's layout (PkServer.packet).
// - a line said in the room (0xFC903: channel, sub-channel, session, type, text, its JSON) goes
//   back to the room as a message (0xFCB03) with the sender's uid and nick, the time and a
//   sequence number.
// - the room's PK on entering (1057795): answer 1058051, no PK (Mimi PKs are not run here).
// - an anchor's info (0x13C03: type, uid): answer 0x13D03; a user on a channel's mic is that
//   room's anchor (result 0: uid, nick, the channel), anyone else is refused (result 1).
// - the gift list (1082115): answer 1082371 with GIFTS; a gift sent (0x108603: channel, session,
//   receiver, gift, count, ...): answer 0x108703; no account here holds money, so a gift is
//   refused for balance (772), an unknown one as such (1).
// - whether a user follows an anchor (0xFA303: user, anchor): answer 0xFA403 (1 followed, 0 not,
//   and the anchor's fans); a follow (0xFA503: user, anchor, 1 follow or 0 unfollow): 0xFA603.
package com.bratevik.stub;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

class MimiServer {
    static final Set<Integer> APP_IDS = new HashSet<>(Arrays.asList(10510, 60162));
    private static final AtomicLong SEQ = new AtomicLong();
    /**
     * The gifts: id, name, price (red shells).
     */
    private static final String[][] GIFTS = {{"m1", "rose", "1"}, {"m2", "rocket", "100"}};
    /**
     * Each anchor's fans.
     */
    private static final Map<Long, Set<Long>> FANS = new ConcurrentHashMap<>();

    /**
     * The answer to user uid's request, or null when it has none; nicks names users, mics holds
     * the channels' mic queues.
     */
    static byte[] answer(long uid, Function<Long, String> nicks, Map<Long, List<Long>> mics, byte[] request) {
        WireReader in = new WireReader(request);
        in.int32();
        int uri = in.int32();
        in.skip(2);
        switch (uri) {
            case 0xFC903: {
                in.skip(24);
                int type = in.int32();
                String text = in.string16();
                String json = in.string16();
                return PkServer.packet(0xFCB03, new WireWriter().int64(uid).string16(nicks.apply(uid))
                        .int64(System.currentTimeMillis() / 1000).int64(SEQ.incrementAndGet()).int32(type)
                        .string16(text).string16(json));
            }
            case 1057795: {
                WireWriter out = new WireWriter().int32(0).string16("").string16("").string16("").int16(0)
                        .int64(0).int64(0).int64(0).int64(0).int16(0).string16("");
                for (int i = 0; i < 2; i++) {
                    out.int32(0).int64(0).int64(0).int64(0).string16("").string16("").int16(0).int16(1)
                            .string16("0").int32(i).string16("");
                }
                return PkServer.packet(1058051, out.string16("").string16(""));
            }
            case 0x13C03: {
                in.int32();
                long anchor = in.int64();
                long sid = 0;
                synchronized (mics) {
                    for (Map.Entry<Long, List<Long>> mic : mics.entrySet()) {
                        sid = mic.getValue().contains(anchor) ? mic.getKey() : sid;
                    }
                }
                return PkServer.packet(0x13D03, new WireWriter().int32(sid == 0 ? 1 : 0)
                        .string16(sid == 0 ? "not an anchor" : "").int64(anchor).string16(nicks.apply(anchor))
                        .int64(sid).int32(0).int32(0).int32(0).string16("").string16("").int32(0).string16("")
                        .string16(""));
            }
            case 1082115: {
                WireWriter out = new WireWriter().int64(0).int64(0).int64(GIFTS.length).int64(GIFTS.length)
                        .int32(GIFTS.length);
                for (int i = 0; i < GIFTS.length; i++) {
                    out.int32(0).string16(GIFTS[i][0]).string16(GIFTS[i][1]).string16(GIFTS[i][2]).int64(i).int64(0)
                            .string16("").string16("").string16("").string16(GIFTS[i][1]).string16("{}");
                }
                return PkServer.packet(1082371, out.string16(""));
            }
            case 0x108603: {
                long sid = in.int64();
                long subSid = in.int64();
                long receiver = in.int64();
                String gift = in.string16();
                long count = in.int64();
                boolean known = Arrays.stream(GIFTS).anyMatch(g -> g[0].equals(gift));
                return PkServer.packet(0x108703, new WireWriter().int32(known ? 772 : 1)
                        .string16(known ? "balance not enough" : "no such gift").int64(sid).int64(subSid)
                        .int64(receiver).string16(gift).int64(count).string16("").string16("").string16(""));
            }
            case 0xFA303:
            case 0xFA503: {
                long user = in.int64();
                long anchor = in.int64();
                Set<Long> fans = FANS.computeIfAbsent(anchor, a -> ConcurrentHashMap.newKeySet());
                if (uri == 0xFA303) {
                    return PkServer.packet(0xFA403, new WireWriter().int32(0).int64(user).int64(anchor)
                            .int32(fans.contains(user) ? 1 : 0).int32(fans.size()));
                }
                int op = in.int32();
                if (op == 1) {
                    fans.add(user);
                } else {
                    fans.remove(user);
                }
                return PkServer.packet(0xFA603, new WireWriter().int32(0).int64(user).int64(anchor).int32(op)
                        .int32(fans.contains(user) ? 1 : 0).int32(fans.size()).string16(""));
            }
            default:
                return null;
        }
    }
}
