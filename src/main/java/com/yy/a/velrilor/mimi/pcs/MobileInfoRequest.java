/*
 * Encodes a request made of the constant client type, a uid and an extra-info string, and
 * getBodySize counts the same fields that writeBody writes.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class MobileInfoRequest extends PacketWithBody {
    private String clientType = "mobile";
    private long uid;
    private String extraInfo;

    public MobileInfoRequest(long uid, String extraInfo) {
        this.uid = uid;
        this.extraInfo = extraInfo;
    }

    @Override
    public int getBodySize() {
        // clientType : string
        // long : uid
        // extraInfo : string
        return clientType.getBytes().length + 2 + 8 + 2 + (extraInfo != null ? extraInfo.getBytes().length : 0);
    }

    @Override
    public void writeBody() {
        writeString(clientType);
        writeLong(uid);
        writeString(extraInfo);
    }

    @Override
    public int getType() {
        return 1090563;
    }
}
