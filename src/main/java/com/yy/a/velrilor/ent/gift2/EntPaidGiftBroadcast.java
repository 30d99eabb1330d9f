/*
 * Decodes a paid-gift broadcast: an int count of gift records, each with four unsigned ints, two
 * strings and a string map, followed by one trailing string map. addPlatform fills the list, and
 * parseBody then reads the trailing map from wherever the stream was left.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.ent.bean.PaidGiftBroadcast;
import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ent.EntNestedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EntPaidGiftBroadcast extends EntNestedPacket {
    private List<PaidGiftBroadcast> broadcastArray;
    private Map<String, String> extendInfo;

    /**
     * Returns the list built by the last parseBody; it is null if parseBody has not run.
     */
    public List<PaidGiftBroadcast> addAppDataKey() {
        return broadcastArray;
    }
    @Override
    public void parseBody() {
        try {
            broadcastArray = addPlatform();
            extendInfo = readMap(String.class, Marshallable.ELenType.E_INT16, String.class, Marshallable.ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }
    private List<PaidGiftBroadcast> addPlatform() {
        List<PaidGiftBroadcast> array = new ArrayList<>();
        try {
            // A zero or negative count skips the loop and yields an empty list.
            int count = readInt();
            for (int i = 0; i < count; i++) {
                PaidGiftBroadcast p = new PaidGiftBroadcast();
                p.giftId = readUnsignedInt();
                p.num = readUnsignedInt();
                p.fromId = readUnsignedInt();
                p.toId = readUnsignedInt();
                p.fromName = readString();
                p.toName = readString();
                p.detailInfo = readMap(String.class, Marshallable.ELenType.E_INT16, String.class,  Marshallable.ELenType.E_INT16);
                array.add(p);
            }
        } catch (Exception e) {
            // The catch is inside this method, so a record cut off midway is dropped and the
            // records finished before it are still returned. parseBody then goes on to read
            // extendInfo.
            Logger.error(this, e.toString());
        }
        return array;
    }

    @Override
    public String toString() {
        return "EntPaidGiftBroadcast{" +
                "broadcastArray=" + broadcastArray +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
