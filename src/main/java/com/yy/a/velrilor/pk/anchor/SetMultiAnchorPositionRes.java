/*
 * Decodes the reply to a multi-anchor position change from the given payload: uid, position,
 * resCode, a JSON string and a position type.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class SetMultiAnchorPositionRes extends ParsedPacket {

    public long uid;
    public int position;
    public int resCode;
    public String json;
    public int positionType;

    public SetMultiAnchorPositionRes(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            uid = readUnsignedInt();
            // position, resCode and positionType are read unsigned and narrowed to int, so a value
            // of 4294967295 reads back as -1.
            position = (int) readUnsignedInt();
            resCode = (int) readUnsignedInt();
            json = readString();
            positionType = (int) readUnsignedInt();
        } catch (Exception e) {
            Logger.error(this, e);
        }

    }

    @Override
    public int getType() {
        return 451;
    }

    @Override
    public String toString() {
        // positionType is printed under the label "type".
        return "PCS_SetMultiAnchorPositionRes{" +
                "uid=" + uid +
                ", position=" + position +
                ", resCode=" + resCode +
                ", json='" + json + '\'' +
                ", type=" + positionType +
                '}';
    }
}
