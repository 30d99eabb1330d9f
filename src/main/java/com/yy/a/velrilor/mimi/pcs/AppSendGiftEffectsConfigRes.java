/*
 * Parses a response made of an error code, a message, a map from string keys to integer lists, and
 * a JSON string, read in that order. parseBody reads the fixed fields and hands the map to
 * readStringListMap.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSendGiftEffectsConfigRes extends ParsedPacket {

    public int errNo;
    public String errMsg;
    public Map<String, List<Integer>> paomadengRule;//公屏及跑马灯文案显示策略
    public String jsonData;

    @Override
    public void parseBody() {
        try{
            errNo = readInt();
            errMsg = readString();
            paomadengRule = readStringListMap();
            jsonData = readString();

        } catch (Exception e) {
            // An exception prints its trace, and the fields after the failing read keep their
            // defaults.
            e.printStackTrace();
        }
    }


    /**
     * Reads an int entry count, then that many pairs of a key string and an Integer collection
     * from readCollection; a repeated key replaces the earlier list. On any exception it prints
     * the trace and returns null instead of a partly filled map.
     */
    private Map<String, List<Integer>> readStringListMap() {
        try {
            int len = readInt();
            Map<String, List<Integer>> stringListMap = new HashMap<>();
            for (int i = 0; i < len; i++) {
                String key = readString();
                List<Integer> value = (List<Integer>) readCollection(ArrayList.class,Integer.class);
                stringListMap.put(key, value);
            }
            return stringListMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        return "PCS_AppSendgiftEffectsConfigRes{" +
                "errNo=" + errNo +
                ", paomadengRule=" + paomadengRule +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 0x03F803;
    }
}
