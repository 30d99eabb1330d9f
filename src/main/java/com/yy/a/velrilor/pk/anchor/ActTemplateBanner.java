/*
 * Decodes a template banner from the payload given to the constructor. The body holds five
 * unsigned ids, two nicknames, an unsigned count and an extra string, in that order.
 */
package com.yy.a.velrilor.pk.anchor;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class ActTemplateBanner extends ParsedPacket {

    public ActTemplateBanner (byte[] payload) {
        super(payload);
    }

    public long bannerId;
    public long topSid;
    public long subSid;
    public long userUid;
    public long anchorUid;
    public String userNick;
    public String anchorNick;
    public long count;
    public String expend;


    @Override
    public void parseBody() {
        // The catch block is empty, so a short body gives an object whose later fields are 0 or
        // null with nothing logged. Callers cannot tell a missing value from a real 0 here.
        try {
            bannerId = readUnsignedInt();
            topSid = readUnsignedInt();
            subSid = readUnsignedInt();
            userUid = readUnsignedInt();
            anchorUid = readUnsignedInt();
            userNick = readString();
            anchorNick = readString();
            count = readUnsignedInt();
            expend = readString();
        } catch (Exception e) {

        }
    }

    @Override
    public int getType() {
        return 273;
    }

    @Override
    public String toString() {
        // Prints every field, which shows how far a parse got before stopping.
        return "PCS_ActTemplateBanner{" +
                "bannerId=" + bannerId +
                ", topSid=" + topSid +
                ", subSid=" + subSid +
                ", userUid=" + userUid +
                ", anchorUid=" + anchorUid +
                ", userNick='" + userNick + '\'' +
                ", anchorNick='" + anchorNick + '\'' +
                ", count=" + count +
                ", expend='" + expend + '\'' +
                '}';
    }
}
