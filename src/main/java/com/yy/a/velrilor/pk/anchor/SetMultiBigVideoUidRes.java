/*
 * Decodes a reply holding an unsigned uid, a resCode read unsigned and narrowed to int, and a JSON
 * string. A read failure prints a stack trace and leaves the later fields at 0 or null. The class
 * keeps its superclass's type code.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class SetMultiBigVideoUidRes extends ParsedPacket {

    public long uid;
    public int resCode;
    public String json;

    public SetMultiBigVideoUidRes(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            uid =readUnsignedInt();
            resCode =(int) readUnsignedInt();
            json =readString();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return "PCS_SetMultiBigVideoUidRes{" +
                "uid=" + uid +
                ", resCode=" + resCode +
                ", json='" + json + '\'' +
                '}';
    }
}
