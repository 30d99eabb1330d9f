/*
 * Parses an error code, a map from string keys to int lists, and a JSON string. The map is a
 * LinkedHashMap, so its keys keep their order on the wire.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ListMapRes extends ParsedPacket {

    public int errNo;
    public Map<String, List<Integer>> map;
    public String jsonData;

    @Override
    public void parseBody() {
        try {
            errNo = readInt();
            map = readStringListMap();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    /**
     * Reads a key count, then for each key a string, an element count and that many ints. A
     * repeated key replaces the earlier list but keeps its first position. On error it logs and
     * returns the entries read so far, never null; count 1, key "a", size 2 and values 5 and 7
     * give {a=[5, 7]}.
     */
    private Map<String, List<Integer>> readStringListMap() {
        Map<String, List<Integer>> ret = new LinkedHashMap<>();
        try {
            int count = readInt();
            for (int i = 0; i < count; i++) {
                String key = readString();
                List<Integer> value = new ArrayList<>();
                int listSize = readInt();
                for (int j = 0; j < listSize; j++) {
                    value.add(readInt());
                }
                ret.put(key, value);
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return ret;
    }

    @Override
    public int getType() {
        return 0x03F803;
    }
}
