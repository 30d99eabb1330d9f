// Part of the signalling server stand-in (see SignalServer): the entertainment rooms' gift service
// (app ids 15013, 60005: production, test). Its packets are a main type (3100), a sub type, string
// headers keyed by number, then the body.
// - sub type 1 asks for the paid gifts' config: answer 2 names where the config file is (key
//   "109", a file the HTTP stand-in serves: configXml()).
// - sub type 3 sends a paid gift (its type, count, sender, receiver, channel): answer 4 with the
//   result; no account here holds money, so a gift that costs anything is refused for balance
//   (1) and an unknown gift fails (5).
// - the flowers (main type 3111), free: each user owns up to FLOWERS_MAX and grows one back every
//   FLOWER_SECS; sub type 1 asks how many the user owns (answer 2), sub type 3 sends one to a
//   user (answer 4: the result, 0 or 1 with none owned, and what is left).
package com.bratevik.stub;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EntGiftServer {
    static final Set<Integer> APP_IDS = new HashSet<>(Arrays.asList(15013, 60005));
    private static final int MAIN_TYPE = 3100;
    private static final int FLOWER_TYPE = 3111;
    private static final int FLOWERS_MAX = 3;
    private static final int FLOWER_SECS = 300;
    /**
     * Each user's flowers: how many owned, and when the current growing cycle began (ms).
     */
    private static final Map<Long, long[]> FLOWERS = new ConcurrentHashMap<>();
    /**
     * The config file's address, served by standin.http.Answers.
     */
    static final String CONFIG_URL = "http://gifts.example/standin/ent_gift_config.xml";
    /**
     * The paid gifts: type, name, price.
     */
    static final Object[][] GIFTS = {{11, "rose", 100}, {12, "rocket", 10000}};

    /**
     * The paid gifts' config file: each gift's type, name, price, grade, description and icon. The
     * app keeps only a file of more than 1000 bytes, so each gift's description is a long one.
     */
    public static String configXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><giftConfig><paid>");
        for (Object[] gift : GIFTS) {
            xml.append(String.format("<item PAID_PROPS_TYPE=\"%d\" PAID_PROPS_NAME=\"%s\" DWB_PROPS_PRICE=\"%d\" "
                    + "PAID_PROPS_GRADE=\"1\" PROPS_MOBILE_ICON_PATH=\"http://images.example/standin/gift_%1$d.png\" "
                    + "PAID_PROPS_DESCRIPTION=\"%s\"/>", gift[0], gift[1], gift[2],
                    String.join(" ", Collections.nCopies(60, String.valueOf(gift[1])))));
        }
        return xml.append("</paid></giftConfig>").toString();
    }

    /**
     * uid's flowers, grown back since its last look.
     */
    private static long[] flowers(long uid) {
        long now = System.currentTimeMillis();
        long[] flowers = FLOWERS.computeIfAbsent(uid, u -> new long[]{FLOWERS_MAX, now});
        long grown = (now - flowers[1]) / (FLOWER_SECS * 1000L);
        if (flowers[0] >= FLOWERS_MAX) {
            flowers[1] = now;
        } else if (grown > 0) {
            flowers[0] = Math.min(FLOWERS_MAX, flowers[0] + grown);
            flowers[1] += grown * FLOWER_SECS * 1000L;
        }
        return flowers;
    }

    /**
     * The answer to user uid's ent gift or flower packet, or null.
     */
    static byte[] answer(long uid, byte[] request) {
        WireReader in = new WireReader(request);
        int mainType = in.uint16();
        if (mainType != MAIN_TYPE && mainType != FLOWER_TYPE) {
            return null;
        }
        int subType = in.uint16();
        for (int n = in.int32(); n > 0; n--) {
            in.uint16();
            in.bytes16();
        }
        WireWriter body = new WireWriter();
        if (mainType == FLOWER_TYPE && (subType == 1 || subType == 3)) {
            long[] flowers = flowers(uid);
            int result = 0;
            long toUid = 0;
            if (subType == 1) {
                body.int32(0).int32(FLOWERS_MAX).int32(FLOWER_SECS).int32(1);
            } else {
                in.uint16();
                in.int32();
                toUid = in.uint32();
                result = flowers[0] > 0 ? 0 : 1;
                flowers[0] -= 1 - result;
                body.int32(result).int32(1 - result);
            }
            body.int32(flowers[0]).int32((System.currentTimeMillis() - flowers[1]) / 1000);
            if (subType == 3) {
                body.int32(toUid);
            }
            body.stringProps(Collections.<String, String>emptyMap());
        } else if (mainType == FLOWER_TYPE) {
            return null;
        } else if (subType == 1) {
            body.stringProps(Collections.singletonMap("109", CONFIG_URL)).stringProps(Collections.<String, String>emptyMap());
        } else if (subType == 3) {
            in.uint16();
            int type = in.int32();
            int count = in.int32();
            long fromUid = in.uint32();
            int result = 5;
            for (Object[] gift : GIFTS) {
                if (gift[0].equals(type)) {
                    result = (Integer) gift[2] * (long) count > 0 ? 1 : 0;
                }
            }
            body.int16(result).int32(type).int32(count).int32(fromUid).int32(0).int32(count).string16("").int32(0)
                    .stringProps(Collections.<String, String>emptyMap()).stringProps(Collections.<String, String>emptyMap());
        } else {
            return null;
        }
        return new WireWriter().int16(mainType).int16(subType + 1).int32(0).bytes16(body.toBytes()).toBytes();
    }
}
