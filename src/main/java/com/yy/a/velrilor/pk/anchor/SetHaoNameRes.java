/*
 * Decodes the reply to that request: an unsigned uid followed by a signed resCode. Both fields are
 * private, and in this class only toString exposes them. A read failure prints a stack trace.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class SetHaoNameRes extends ParsedPacket {

    private long uid;
    private int resCode;

    public SetHaoNameRes(byte[] payload){
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            uid =readUnsignedInt();
            resCode =readInt();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 26;
    }

    @Override
    public String toString() {
        return "PCS_SetHaoNameRes{" +
                "uid=" + uid +
                ", resCode=" + resCode +
                '}';
    }
}
