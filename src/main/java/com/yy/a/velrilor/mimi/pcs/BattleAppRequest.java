/*
 * Builds a request of three longs, a tag string, the recipient uid, an app name that defaults to
 * "battle_app_android", the gift count and an extra data string.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.service.protocol.PacketWithBody;

public class BattleAppRequest extends PacketWithBody {

    public long sid;//频道号
    public long ssid;//子频道号
    public long asid;
    public String tag;
    public long recUid;//主播UID
    public String appName = "battle_app_android";
    public long giftNum;
    public String extraData;

    public BattleAppRequest() {
    }

    @Override
    public int getBodySize() {
        // Sums the sizes in writeBody order: 24 for the three leading longs, 2 plus bytes for tag,
        // 8 for recUid, 2 plus bytes for appName, 8 for giftNum, 2 plus bytes for extraData. With
        // the 18-byte default appName and both other strings null the total is 24+2+8+2+18+8+2 =
        // 64.
        int size = 8 * 3;
        size += 2;
        if (tag != null) {
            size += tag.getBytes().length;
        }
        size += 8;
        size += 2;
        // sized from the appName field
        if (appName != null) {
            size += appName.getBytes().length;
        }
        size += 8;
        size += 2;
        if (extraData != null) {
            size += extraData.getBytes().length;
        }
        return size;
    }

    @Override
    public void writeBody() {
        writeLong(sid);
        writeLong(ssid);
        writeLong(asid);
        writeString(tag);
        writeLong(recUid);
        writeString(appName);
        writeLong(giftNum);
        writeString(extraData);
    }

    @Override
    public int getType() {
        return 0x108603;
    }
}
