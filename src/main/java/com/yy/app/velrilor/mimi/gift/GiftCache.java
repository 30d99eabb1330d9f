/*
 * Keeps the gift catalogue keyed by each gift's status value and lets balance changes be applied
 * by gift id.
 */
package com.yy.app.velrilor.mimi.gift;

import android.util.SparseArray;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiBabyGiftInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftCache {
    SparseArray<MimiBabyGiftInfo> gifts = new SparseArray<>();

    public void updateGifts(List<MimiBabyGiftInfo> giftList) {
        // The first non-empty list fills the cache. Later lists only copy balances onto gifts
        // whose status key is already present, so gifts that are new in a later list are not
        // added.
        if (CollectionUtils.isEmpty(this.gifts)) {
            for (MimiBabyGiftInfo gift : giftList) {
                this.gifts.append(gift.status, gift);
            }
        } else {
            for (int i = 0; i < giftList.size(); i++) {
                MimiBabyGiftInfo newGift = giftList.get(i);
                MimiBabyGiftInfo cachedGift = this.gifts.get(newGift.status);
                if (cachedGift != null) {
                    cachedGift.balance = newGift.balance;
                }
            }
        }
    }

    public List<MimiBabyGiftInfo> getGifts() {
        List<MimiBabyGiftInfo> giftList = new ArrayList<>();
        for (int i = 0; i < this.gifts.size(); i++) {
            // Values come out in ascending key order, because SparseArray keeps its keys sorted.
            giftList.add(this.gifts.valueAt(i));
        }
        return giftList;
    }

    /**
     * Scans linearly by id; returns null when no gift matches, and setGiftValue then does nothing.
     */
    public MimiBabyGiftInfo findGift(String giftId) {
        for (int i = 0; i < this.gifts.size(); i++) {
            MimiBabyGiftInfo gift = this.gifts.valueAt(i);
            if (gift.id.equals(giftId)) {
                return gift;
            }
        }
        return null;
    }

    public void setGiftValue(String giftId, long balance) {
        MimiBabyGiftInfo gift = findGift(giftId);
        if (gift != null) {
            gift.balance = balance;
        }
    }
}
