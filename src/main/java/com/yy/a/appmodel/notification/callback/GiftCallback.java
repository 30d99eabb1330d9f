/*
 * A single listener contract that receives a list of Gift items together with an int type.
 */
package com.yy.a.appmodel.notification.callback;

import com.yy.a.appmodel.gift.model.Gift;

import java.util.List;

public interface GiftCallback {
    /**
     * 礼物回调
     */
    public static interface GiftList {
        void onGiftList(int type, List<Gift> giftList);
    }
}
