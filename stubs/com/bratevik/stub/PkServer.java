// Part of the signalling server stand-in (see SignalServer): the PK service's answers beyond the
// scores. Packets are the PK service's: their length, uri, code 200, then the body.
// - request 156 asks for the PK mode of the channel it is sent in: answer 157 (result 0, the
//   channel, its mode; 1, the PK template, until a test's setPkMode sets another).
// - request 59 joins the user to the team of an anchor of the channel's PK (the anchor, the PK, the
//   join type): answer 60 (the anchor, the PK, the team's count, result 0; 2 for an anchor not in
//   the PK); the user leaves the other team.
// - request 196 is a noble's free join (the same fields): no account here is a noble, so answer 197
//   says a gift comes first (result 1, no free joins left).
// - request 452 asks for the multi-PK anchors of the channel (a test's setMultiPk seats them):
//   answer 453 (seat to uid, then uid to its info: the nick in Base64), as broadcast 550 carries.
package com.bratevik.stub;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

class PkServer {
    private final Map<Long, Integer> mModes = Collections.synchronizedMap(new HashMap<Long, Integer>());
    /**
     * The teams of the PKs: anchor uid to its members' uids.
     */
    private final Map<Long, Set<Long>> mTeams = Collections.synchronizedMap(new HashMap<Long, Set<Long>>());

    /**
     * The channels' multi-PK anchors: uid to nick, in their seats' order.
     */
    private final Map<Long, Map<Long, String>> mMultiPks = Collections.synchronizedMap(new HashMap<Long, Map<Long, String>>());
    /**
     * Sends a broadcast to the room.
     */
    private final Consumer<byte[]> mBroadcast;

    PkServer(Consumer<byte[]> broadcast) {
        mBroadcast = broadcast;
    }

    void setMode(long sid, int mode) {
        mModes.put(sid, mode);
    }

    /**
     * Seats anchors (uid to nick, in order) in channel sid's multi-PK; returns their broadcast.
     */
    byte[] setMultiPk(long sid, Map<Long, String> anchors) {
        mMultiPks.put(sid, anchors);
        return multiPk(550, sid);
    }

    private byte[] multiPk(int uri, long sid) {
        Map<Long, String> anchors = mMultiPks.getOrDefault(sid, Collections.<Long, String>emptyMap());
        WireWriter out = new WireWriter().int32(anchors.size());
        int seat = 1;
        for (long uid : anchors.keySet()) {
            out.int32(seat++).int32(uid);
        }
        out.int32(anchors.size());
        for (Map.Entry<Long, String> anchor : anchors.entrySet()) {
            out.int32(anchor.getKey()).string16("{\"nick\":\""
                    + Base64.getEncoder().encodeToString(anchor.getValue().getBytes(StandardCharsets.UTF_8)) + "\"}");
        }
        return packet(uri, out);
    }

    static byte[] packet(int uri, WireWriter body) {
        byte[] b = body.toBytes();
        return ByteBuffer.allocate(10 + b.length).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(10 + b.length).putInt(uri).putShort((short) 200).put(b).array();
    }

    /**
     * The answer to user uid's request of uri sent in channel sid, whose PK's anchors are pk[0]
     * and pk[1]; null when it has none.
     */
    byte[] answer(long sid, long subSid, long uid, long[] pk, int uri, ByteBuffer request) {
        request.position(10);
        switch (uri) {
            case 156:
                return packet(157, new WireWriter().int32(0).int32(sid).int32(subSid)
                        .int32(mModes.getOrDefault(sid, 1)));
            case 59: {
                long anchor = request.getInt() & 0xFFFFFFFFL;
                long pkId = request.getInt() & 0xFFFFFFFFL;
                if (anchor == 0 || (anchor != pk[0] && anchor != pk[1])) {
                    return packet(60, new WireWriter().int32(anchor).int32(pkId).int32(0).int32(2));
                }
                team(pk[0]).remove(uid);
                team(pk[1]).remove(uid);
                team(anchor).add(uid);
                WireWriter bank = new WireWriter().int32(pk[0]).int32(pk[1]).int32(0).int32(0);
                for (long teamAnchor : new long[]{pk[0], pk[1]}) {
                    Set<Long> members = team(teamAnchor);
                    bank.int32(members.size());
                    for (long member : members) {
                        bank.int32(member).int32(0);
                    }
                }
                mBroadcast.accept(packet(206, bank.int32(0).int32(0)));
                return packet(60, new WireWriter().int32(anchor).int32(pkId).int32(team(anchor).size()).int32(0));
            }
            case 196: {
                long anchor = request.getInt() & 0xFFFFFFFFL;
                int pkId = request.getInt();
                return packet(197, new WireWriter().int32(anchor).int32(pkId).int32(request.getInt())
                        .int32(team(anchor).size()).int32(0).int32(1));
            }
            case 452:
                return multiPk(453, sid);
            default:
                return null;
        }
    }

    private Set<Long> team(long anchor) {
        return mTeams.computeIfAbsent(anchor, a -> Collections.synchronizedSet(new HashSet<Long>()));
    }
}
