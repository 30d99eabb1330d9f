/*
 * Maps a gift to 8 when it is a game subject or has no positive balance, and to 0 otherwise.
 */
package com.yy.app.velrilor.mimi.gift;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;

public class GiftVisibility {
    public static int visibilityOf(MimiBabyGiftInfo gift) {
        if (gift.gameSubject) {
            return 8;
        }
        if (gift.balance > 0) {
            return 0;
        }
        return 8;
    }
}
