/*
 * Decodes the type 206 team ranking reply. The body holds two anchor ids and signed totals, then
 * two Long-to-Long rank maps and two Long-to-String maps. toString formats each map through
 * formatRanks or formatNames.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

public class TeamBankRes extends ParsedPacket {

    public long anchor1Uid;
    public long anchor2Uid;
    public long count1;
    public long count2;
    /**
     * The maps are null until parseBody assigns them. toString walks all four, so it needs every
     * readMap call to have succeeded.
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
            // Each call passes the key and value classes with an ELenType for each. These must
            // match the sender's layout, and the map order is fixed.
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
        return 206;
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
     * Builds "key:value," per entry with a trailing comma. A map {7=3} gives "7:3,", and an empty
     * map gives "".
     */
    private String formatRanks(Map<Long,Long> map) {
        String result = "";
        for (Map.Entry<Long, Long> entry : map.entrySet()) {
            result += entry.getKey() + ":" + entry.getValue() + ",";
        }
        return result;
    }
    /**
     * Uses ": " and ", " as separators, so a map {7="a"} gives "7: a, ".
     */
    private String formatNames(Map<Long,String> map){
        String result = "";
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            result += entry.getKey() + ": " + entry.getValue() +", ";
        }
        return result;
    }
}
