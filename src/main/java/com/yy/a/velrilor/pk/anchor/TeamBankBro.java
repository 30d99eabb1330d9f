/*
 * Decodes a team ranking broadcast for two anchors. The body holds their ids and signed totals,
 * then four maps keyed by Long: two with Long values and two with String values. toString formats
 * each map through formatRanks or formatNames.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

public class TeamBankBro extends ParsedPacket {

    public long anchor1Uid;
    public long anchor2Uid;
    public long count1;
    public long count2;
    /**
     * The maps stay null until parseBody assigns them. toString iterates all four, so it needs a
     * parse that got past every map read.
     */
    public Map<Long,Long> anchor1Rank;
    public Map<Long,Long> anchor2Rank;
    public Map<Long, String> userNameList;
    public Map<Long, String> userPrivilege;



    @Override
    public void parseBody() {
        try {
            anchor1Uid = readUnsignedInt();
            anchor2Uid = readUnsignedInt();
            count1 = readInt();
            count2 = readInt();
            // Each readMap call names the key and value classes and an ELenType for each. These
            // must match the sender's layout, and the four maps must be read in this order.
            anchor1Rank = readMap(Long.class, Marshallable.ELenType.E_INT32, Long.class,
                    Marshallable.ELenType.E_INT32);
            anchor2Rank = readMap(Long.class, Marshallable.ELenType.E_INT32, Long.class,
                    Marshallable.ELenType.E_INT32);
            userNameList=readMap(Long.class, Marshallable.ELenType.E_INT32, String.class,
                    Marshallable.ELenType.E_INT16);
            userPrivilege=readMap(Long.class, Marshallable.ELenType.E_INT32, String.class,
                    Marshallable.ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public int getType() {
        return 62;
    }


    @Override
    public String toString() {
        return "PCS_TeamBankRes{" +
                " ,anchor1:" + anchor1Uid +
                " ,anchor2:" + anchor2Uid +
                " ,count1:" + count1 +
                " ,count2:" + count2 +
                " ,anchor1Rank:" + "[" + formatRanks(anchor1Rank) + "]" +
                " ,anchor2Rank:" + "[" + formatRanks(anchor2Rank) + "]" +
                "userNameList:"+"["+ formatNames(userNameList)+"]"+
                "userPrivilege["+formatNames(userPrivilege)+"]"+
                '}';
    }

    /**
     * Appends "key:value," for each entry and keeps the trailing comma. A map {7=3} gives "7:3,",
     * and an empty map gives "".
     */
    private String formatRanks(Map<Long,Long> map) {
        String result = "";
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            result += entry.getKey() + ":" + entry.getValue() + ",";
        }
        return result;
    }
    /**
     * Works like formatRanks but uses ": " and ", " as separators, so a map {7="a"} gives "7: a,
     * ".
     */
    private String formatNames(Map<Long,String> map){
        String result = "";
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            result += entry.getKey() + ": " + entry.getValue() +", ";
        }
        return result;
    }
}
