/*
 * Static helpers that turn a gift's state into display values. They pick a background drawable for
 * a gift cell depending on whether it is the selected gift, cap a count string at "99+", and
 * decide whether a badge shows from the gift's limited, new and remaining-count flags.
 */
package com.yy.a.velrilor.channel.channelpk.gift.helper;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.velrilor.utils.ResourceUtil;

public class GiftPkHelper {

    public static Drawable getBackgroundDrawable(GiftInfo targetGift, GiftInfo giftBean) {
        // A null or different target gets a transparent background; only the matching gift picks
        // one of two highlights, chosen by hasDashInIcon().
        if (null == targetGift || targetGift.getGiftId() != giftBean.getGiftId()) {
            return ResourceUtil.getDrawable2(R.color.transparent);
        }
        if (giftBean.hasDashInIcon()) {
            return ResourceUtil.getDrawable2(R.drawable.bg_pk_gift_attack);
        }
        return ResourceUtil.getDrawable2(R.drawable.bg_pk_gift_support);
    }

    public static String formatGiftCount(long count) {
        // Counts from 100 up become "99+", so 100 shows "99+" while 99 shows "99"; zero or
        // negatives print unchanged.
        if (count > 99) {
            return "99+";
        }
        return String.valueOf(count);
    }

    public static int getBadgeVisibility(GiftInfo giftBean) {
        // Limited or new gifts never show the badge; other gifts show it only while
        // getRemainingCount() is above zero.
        if (giftBean.isLimited() || giftBean.isNewGift()) {
            return View.GONE;
        }
        if (giftBean.getRemainingCount() > 0) {
            return View.VISIBLE;
        } else {
            return View.GONE;
        }
    }
}
