/*
 * Decodes a balance-update broadcast from its constructor payload: a uid, a gift id string,
 * balance and income longs, and a JSON string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;

/**
 * PCS_GiftBalanceUpdateBro
 */
public class GiftBalanceUpdateBro extends ParsedPacket {

    public long uid;
    public String giftId;
    public long balance;
    public long inCome;
    public String jsonData;

    public GiftBalanceUpdateBro(byte[] payload) {
        super(payload);
    }

    @Override
    public void parseBody() {
        // A read failure is swallowed without logging. The fields read before it keep their values
        // and the rest stay 0 or null.
        try {
            uid = readLong();
            giftId = readString();
            balance = readLong();
            inCome = readLong();
            jsonData = readString();
        } catch (Exception e) {

        }
    }

    @Override
    public int getType() {
        return 0x10A303;
    }

    @Override
    public String toString() {
        return "PCS_GiftBalanceUpdateBro{" +
                "uid=" + uid +
                ", giftId='" + giftId + '\'' +
                ", balance=" + balance +
                ", inCome=" + inCome +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }
}
