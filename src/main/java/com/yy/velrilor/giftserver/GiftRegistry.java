/*
 * Keeps gifts from the full prop list in two id-keyed maps: primary for visible gifts and
 * secondary for the rest. It answers lookups by id and by sort order. setGifts fills both maps,
 * applyCounts zeroes every remaining count and then writes the reported ones, and setGiftState
 * changes one gift's count. Lookups by id check the primary map before the secondary one. Gifts
 * are added or replaced but never removed.
 */
package com.yy.velrilor.giftserver;

import android.util.SparseArray;

import com.yy.a.velrilor.basesdk.giftsrv.GiftCount;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

class GiftRegistry {

    SparseArray<GiftInfo> giftsById = new SparseArray<>();
    SparseArray<GiftInfo> otherGiftsById = new SparseArray<>();

    public GiftRegistry() {
    }

    /**
     * append writes fastest with ascending ids; an existing id is overwritten, so reloading
     * replaces stale entries but keeps gifts missing from the new list.
     */
    private void putGifts(SparseArray<GiftInfo> giftMap, List<GiftInfo> gifts) {
        for (GiftInfo gift : gifts) {
            giftMap.append(gift.getGiftId(), gift);
        }
    }

    public void setGifts(List<GiftInfo> gifts, List<GiftInfo> otherGifts) {
        putGifts(giftsById, gifts);
        putGifts(otherGiftsById, otherGifts);
    }

    public void applyCounts(List<GiftCount> giftCounts) {
        // Zeroing first means unreported gifts end at 0: with gifts 5 and 7 stored and counts
        // [{5,3}], gift 5 gets 3 and gift 7 gets 0. Counts for unknown ids are ignored.
        if (!CollectionUtils.isEmpty(giftsById)) {
            for (int i = 0; i < giftsById.size(); ++i) {
                giftsById.valueAt(i).setRemainingCount(0L);
            }
        }
        if (!CollectionUtils.isEmpty(otherGiftsById)) {
            for (int i = 0; i < otherGiftsById.size(); ++i) {
                otherGiftsById.valueAt(i).setRemainingCount(0L);
            }
        }

        for (GiftCount giftCount : giftCounts) {
            GiftInfo gift = getGift((int) giftCount.getGiftId());
            if (gift != null) {
                gift.setRemainingCount(giftCount.getCount());
            }
        }
    }

    /**
     * Returns available gifts.
     *
     * @return All special gifts whose remaining count is greater than 0.
     */
    public List<GiftInfo> getAvailableGifts() {
        List<GiftInfo> rst = new ArrayList<>();
        for (int i = 0; i < giftsById.size(); ++i) {
            GiftInfo giftInfo = giftsById.valueAt(i);
            // A gift needs both a positive count and the special flag; primary gifts come before
            // secondary ones in the result.
            if (giftInfo.getRemainingCount() > 0 && giftInfo.isSpecial()) {
                rst.add(giftInfo);
            }
        }
        for (int i = 0; i < otherGiftsById.size(); ++i) {
            GiftInfo giftInfo = otherGiftsById.valueAt(i);
            if (giftInfo.getRemainingCount() > 0 && giftInfo.isSpecial()) {
                rst.add(giftInfo);
            }
        }
        return rst;
    }

    /**
     * Returns gift information by gift id.
     *
     * @return If no one match the parameter, null is returned.
     */
    public GiftInfo getGift(int giftId) {
        // When an id exists in both maps, the primary entry wins.
        if (giftsById.get(giftId) != null) {
            return giftsById.get(giftId);
        }
        return otherGiftsById.get(giftId);
    }

    public GiftInfo getPrimaryGift(int giftId) {
        return giftsById.get(giftId);
    }

    public GiftInfo getSecondaryGift(int giftId) {
        return otherGiftsById.get(giftId);
    }

    /**
     * Returns gifts by type
     *
     * @return Never null
     */
    public List<GiftInfo> getGiftsByType(int type) {
        List<GiftInfo> rst = new ArrayList<>();
        for (int i = 0; i < giftsById.size(); ++i) {
            // Sort order holds the usedChannel value from the prop list, so this compares against
            // that channel value.
            if (giftsById.valueAt(i).getSortOrder() == type) {
                rst.add(giftsById.valueAt(i));
            }
        }
        for (int i = 0; i < otherGiftsById.size(); ++i) {
            if (otherGiftsById.valueAt(i).getSortOrder() == type) {
                rst.add(otherGiftsById.valueAt(i));
            }
        }
        return rst;
    }

    /**
     * Returns primary gifts by type
     *
     * @return Never null
     */
    public List<GiftInfo> getPrimaryGiftsByType(int type) {
        List<GiftInfo> rst = new ArrayList<>();
        for (int i = 0; i < giftsById.size(); ++i) {
            if (giftsById.valueAt(i).getSortOrder() == type) {
                rst.add(giftsById.valueAt(i));
            }
        }
        return rst;
    }

    public boolean hasGiftOfType(int type) {
        boolean hasMainGift = false;
        // Only the primary map is searched; a match that exists only among secondary gifts returns
        // false.
        for (int i = 0; i < giftsById.size(); ++i) {
            if (giftsById.valueAt(i).getSortOrder() == type) {
                hasMainGift = true;
                break;
            }
        }
        return hasMainGift;
    }

    /**
     * true consumes count and false adds it; an unknown id changes nothing.
     */
    public void setGiftState(int giftId, int count, boolean isPlayOrDebug) {
        GiftInfo gift = getGift(giftId);
        if (gift != null) {
            if (isPlayOrDebug) {
                gift.consumeRemaining(count);
            } else {
                gift.addRemaining(count);
            }
        }
    }
}
