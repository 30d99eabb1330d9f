/*
 * Describes one gift send: which gift, who sent it and to whom, how many, and a grade. toString
 * renders these as a single line.
 */
package com.yy.a.velrilor.basesdk.ent.bean;

import java.util.Locale;

public class GiftSendInfo {
    public GiftConfigItemBase gift;

    public long fromUid;
    public long num;
    public int grade;

    public String fromName = "";
    public String toName = "";

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the digits ASCII. gift must be set, because gift.type and gift.name
        // are read directly.
        return String.format(Locale.ENGLISH,
                "[fromUid: %d, fromName: %s, toName: %s, num: %d, giftId: %d, giftName: %s, grade: %d]",
                fromUid, fromName, toName, num, gift.type, gift.name, grade);
    }
}
