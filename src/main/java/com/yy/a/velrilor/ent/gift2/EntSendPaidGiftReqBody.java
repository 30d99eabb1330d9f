/*
 * Serializes a send-gift request body: a Content-Length, five 32-bit ints, the recvName and remark
 * strings, then the extras and extendInfo maps. getBodySize and the Content-Length field both use
 * headerLength, recvNameLength and extrasLength. Any change to the written fields therefore needs
 * the matching change in these counters.
 */
package com.yy.a.velrilor.ent.gift2;

import com.yy.a.velrilor.basesdk.service.protocol.ent.EntSizedPacket;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送礼物的请求
 *
 */
public class EntSendPaidGiftReqBody extends EntSizedPacket {

    public int giftType;
    public int giftCount;
    public long sendUid;
    public long recvUid;
    public long roomId;
    public String recvName = "";
    public String remark = "";
    public Map<String, String> extras = new HashMap<>();
    public Map<String, String> extendInfo = new HashMap<>();

    public EntSendPaidGiftReqBody() {
        initDefaults();
    }

    private void initDefaults() {
        extras.put("2", "mobile");
        extras.put("giftSource", "android");
    }

    public void setPrice(int price) {
        extras.put("Y_Price", price + "");
    }

    public void setBigGift() {
        extras.put("isbiggift", "1");
    }

    public void setMac(String mac) {
        extras.put("mac", mac);
    }

    public void setImei(String imei) {
        extras.put("imei", imei);
    }

    @Override
    public int getBodySize() {
        // With the default extras and an empty recvName, remark and extendInfo, the header is 20,
        // recvNameLength is 4 and extrasLength is 4 + (1+2)+(6+2) + (10+2)+(7+2) + 4 = 40. That
        // gives 66 bytes. The Content-Length written is 64, since it leaves out its own 2 bytes.
        return headerLength() + 2 + recvNameLength() + extrasLength(); //2为Content-Length字段
    }

    private int extrasLength() {
        int size = 4; //C++的Map的size为int类型，占4个字节
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            // Each string is counted as its bytes plus a 2-byte length, after a 4-byte entry
            // count. This is the layout FreeGiftReqBody writes by hand. getBytes() uses the
            // platform default charset, so these are encoded byte counts, not character counts.
            size += entry.getKey().getBytes().length + 2;
            size += entry.getValue().getBytes().length + 2;//C++里short类型为2个字节
        }
        size += 4;
        for (Map.Entry<String, String> entry : extendInfo.entrySet()) {
            size += entry.getKey().getBytes().length + 2;
            size += entry.getValue().getBytes().length + 2;//C++里short类型为2个字节
        }

        return size;
    }

    private int recvNameLength() {
        return recvName.getBytes().length + 2 + 2 + remark.getBytes().length; //C++的string为编码过的，占两个字节，第二个2为remark的UShort长度
    }

    @Override
    public void writeBody() {
        //Content-Length
        writeShort((short)(headerLength() + recvNameLength() + extrasLength()));

        writeInt(giftType);
        writeInt(giftCount);
        // The uids and roomId are cast to int so each takes the four bytes that headerLength
        // counts.
        writeInt((int)sendUid);
        writeInt((int)recvUid);
        writeInt((int)roomId);

        writeString(recvName);
        writeString(remark);

        writeMap(extras);
        writeMap(extendInfo);
    }

    private int headerLength() {
        return 4 + 4 + 4 + 4 + 4;//UInt32 * 5
    }
}
