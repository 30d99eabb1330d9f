/*
 * Decodes a paged gift list: four long paging fields (version, start index, page size and total),
 * then a count-prefixed run of gift records, then a trailing string. parseGiftList builds each
 * MimiBabyGiftInfo from eleven reads and numbers it from the start index. Both parseBody and
 * parseGiftList catch and log exceptions. A failure inside the list therefore keeps the gifts read
 * so far, and parseBody then goes on to read jsonData from wherever the read position stopped.
 */
package com.yy.a.velrilor.mimi.pcs;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.a.velrilor.basesdk.service.protocol.ParsedPacket;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GiftListRes extends ParsedPacket {
    public long version;//版本
    public long index;//起始拉取索引
    public long fetchs;//单次拉取数量
    public long total;//总数
    public List<MimiBabyGiftInfo> giftList;//礼物列表
    public String jsonData;

    @Override
    public void parseBody() {
        try {
            version = readLong();
            index = readLong();
            fetchs = readLong();
            total = readLong();
            giftList = parseGiftList();
            jsonData = readString();
        } catch (Exception e) {
            Logger.error(this, e);
        }
    }

    private List<MimiBabyGiftInfo> parseGiftList() {
        // 从起始拉取索引开始依次编号
        int status = (int) index;
        List<MimiBabyGiftInfo> giftList = new ArrayList<>();
        try {
            int count = readInt();
            for (int i = 0; i < count; i++) {
                MimiBabyGiftInfo gift = new MimiBabyGiftInfo();
                gift.type = readInt(); // 礼物类型
                gift.id = readString(); // giftid
                gift.name = readString(); // giftname
                // Price arrives as a string. A non-numeric value throws NumberFormatException,
                // which ends the loop and keeps only the gifts added before it.
                gift.price = Double.parseDouble(readString()); // price
                gift.position = readLong(); // position
                gift.balance = readLong(); // 禮物剩餘數量
                gift.thumbnailUrl = readString(); // 缩略图url
                gift.normalUrl = readString(); // 礼物图url
                gift.dynamicUrl = readString(); // 动态图url
                gift.description = readString(); // description
                gift.extJson = readString(); // giftExt
                gift.parseExtJson();
                gift.status = status++;
                giftList.add(gift);
            }
        } catch (Exception e) {
            Logger.error(this, e);
        }
        return giftList;
    }

    @Override
    public String toString() {
        return "PCS_GetGiftListRes{" +
                "version=" + version +
                ", index=" + index +
                ", fetchs=" + fetchs +
                ", total=" + total +
                ", giftList=" + giftList +
                ", jsonData='" + jsonData + '\'' +
                '}';
    }

    @Override
    public int getType() {
        return 1082371;
    }
}
