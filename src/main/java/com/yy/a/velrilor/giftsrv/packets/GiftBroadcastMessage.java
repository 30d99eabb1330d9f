/*
 * Decodes a gift broadcast: sender and receiver ids, numbers and nicks, gift id and count, and an
 * expand string, then a timestamp, two extra strings, a sequence and a flag. Reads go in wire
 * order, and an exception prints its stack trace and leaves the remaining fields at their
 * defaults.
 */
package com.yy.a.velrilor.giftsrv.packets;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

public class GiftBroadcastMessage extends ParsedPacket {

    public long uid;
    public String yyNum;
    public String userNick;
    public long recUid;
    public String recYY;
    public String recNick;
    public byte bType;
    public long giftId;
    public long giftCount;
    public byte version7;
    public String expand;
    public long timestamp;
    public String extra1;
    public String extra2;
    public long sequence;
    public int flag;

    public GiftBroadcastMessage(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        try {
            uid = readUnsignedInt();
            yyNum = readString();
            userNick = readString();
            recUid = readUnsignedInt();
            recYY = readString();
            recNick = readString();
            bType = readByte();
            giftId = readInt();
            giftCount = readInt();
            version7 = readByte();
            expand = readString();
            // Turns every single quote in expand into a double quote, so {'a':1} becomes {"a":1};
            // if expand is null this throws, and timestamp through flag are then skipped.
            expand = expand.replace('\'' , '\"');
            timestamp = readUnsignedInt();
            extra1 = readString();
            extra2 = readString();
            sequence = readLong();
            flag = readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "PCS_SendGiftBroadcast{" +
                "uid=" + uid +
                ", yyNum=" + yyNum +
                ", userNick=" + userNick +
                ", recUid=" + recUid +
                ", recYY='" + recYY +
                ", recNick='" + recNick +
                ", bType='" + bType +
                ", giftId='" + giftId +
                ", giftCount='" + giftCount +
                ", version='" + version7 +
                ", expand='" + expand +
                '}';
    }
}
