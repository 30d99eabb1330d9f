/*
 * Send-flower request body: a 16-bit length, the source type and receiver id as 32-bit ints, then
 * a string map holding the two nicknames. getBodySize and the length prefix are both computed from
 * the map's byte size.
 */
package com.yy.a.velrilor.ent.flower.protocol;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntSizedPacket;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EntSendFlowerBody extends EntSizedPacket {

    private long sourceType;
    private long toUid;
    public Map<String, String> extendInfo = new HashMap<String, String>();

    public EntSendFlowerBody(long sourceType, long toUid, String toNickname, String fromNickname) {
        this.sourceType = sourceType;
        this.toUid = toUid;

        extendInfo.put("MOBSENDFLWSEQ_TO_NICKNAME", toNickname);
        extendInfo.put("MOBSENDFLWSEQ_FROM_NICKNAME", fromNickname);
    }

    @Override
    public int getBodySize() {
        // Example: with nicknames "ab" and "cd", the map size is (25+2+2+2)+(27+2+2+2)=64, so the
        // body size is 12+2+64=78.
        return 12 + 2 + extendInfoSize();
    }

    /**
     * Counts each key and value as its encoded bytes plus a 2-byte length. The default charset is
     * used, so multibyte nicknames count several bytes per character, and a null nickname throws
     * NullPointerException.
     */
    private int extendInfoSize() {

        int size = 0;
        Set<Map.Entry<String, String>> es = extendInfo.entrySet();
        Iterator<Map.Entry<String, String>> it = es.iterator();
        while (it.hasNext()){
            Map.Entry<String, String> entry = it.next();
            size += (entry.getKey().getBytes().length + 2 + entry.getValue().getBytes().length + 2);
        }
        return size;
    }

    @Override
    public void writeBody() {

        // The prefix holds 12 plus the map size, which is two less than getBodySize.
        writeShort((short)(12 + extendInfoSize()));

        // The casts keep only the low 32 bits of each long.
        writeInt((int)sourceType);
        writeInt((int)toUid);

        writeMap(extendInfo);
    }
}
