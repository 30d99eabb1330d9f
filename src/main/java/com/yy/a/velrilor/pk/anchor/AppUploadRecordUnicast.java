/*
 * Incoming packet of type 397 holding an unsigned 32-bit uid followed by a JSON string.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class AppUploadRecordUnicast extends ParsedPacket {
    public long uid;
    public String json;

    public AppUploadRecordUnicast(byte[] segment) {
        super(segment);
    }

    @Override
    public void parseBody() {
        // When a read fails, nothing is logged; uid may already be set while json stays null.
        try {
            uid = readUnsignedInt();
            json = readString();
        } catch (Exception e) {
        }
    }

    @Override
    public String toString() {
        return "PCS_AppUploadRecordUnicast{" +
                "uid=" + uid +
                ", json='" + json + '\'' +
                '}';
    }
    @Override
    public int getType() {
        return 397;
    }

}
