/*
 * Builds the free-gift request body: a Content-Length, a 4-byte seq (0 by default), and a map of
 * two fixed entries. The map is written as an int count followed by each key and value as a
 * length-prefixed string.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntSizedPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼物列表请求的Body部分
 *
 */

public class FreeGiftReqBody extends EntSizedPacket {
    long seq = 0;
    Map<String, String> map = new HashMap<>();
    public FreeGiftReqBody() {
        map.put("req_jifen", String.valueOf(1));
        map.put("version", String.valueOf(1));
    }

    @Override
    public int getBodySize() {
        // With the two default entries, contentLength is 4 + (9+2)+(1+2) + (7+2)+(1+2) = 30. The
        // body is then 36 bytes, and the Content-Length written is 34, which counts seq but not
        // itself.
        return contentLength() + 6; //Content-Length(2) + seq(4)
    }

    private int contentLength() {
        int result = 4;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            result += entry.getKey().getBytes().length + 2;
            result += entry.getValue().getBytes().length + 2;
        }

        return result;
    }

    @Override
    public void writeBody() {
        //Content-Length
        writeShort((short)(contentLength() + 4));
        writeInt((int)seq);
        writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            writeString(entry.getKey());
            writeString(entry.getValue());
        }
    }

}
