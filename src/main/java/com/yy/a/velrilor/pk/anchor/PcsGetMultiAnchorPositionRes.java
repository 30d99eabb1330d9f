/*
 * Parses a response holding two maps read back to back from the body: one from seat to anchor uid,
 * then one from uid to privilege string. It is built from raw bytes through the constructor and
 * does not override getType.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.Marshallable;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.Map;

public class PcsGetMultiAnchorPositionRes extends ParsedPacket {
    /**
     * 小seat - 主播uid
     */
    public Map<Long, Long> mapPositionAnchor;
    /**
     *  uid - PK特权
     */
    public Map<Long, String> mapUidPrivilege;

    public PcsGetMultiAnchorPositionRes(byte[] bytes) {
        super(bytes);
    }

    @Override
    public void parseBody() {
        try {
            // Order matters: the second map is read from where the first ended, so a failure
            // inside the first leaves both maps null on a fresh packet.
            mapPositionAnchor = readMap(Long.class, Marshallable.ELenType.E_INT32, Long.class, Marshallable.ELenType.E_INT32);
            mapUidPrivilege = readMap(Long.class, Marshallable.ELenType.E_INT32, String.class, Marshallable.ELenType.E_INT16);
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    @Override
    public String toString() {
        return "PCS_GetMultiAnchorPositionRes{" +
                "mapPositionAnchor=" + mapPositionAnchor +
                ", mapUidPrivilege=" + mapUidPrivilege +
                '}';
    }
}
