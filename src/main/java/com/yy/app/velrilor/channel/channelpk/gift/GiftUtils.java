/*
 * Two static helpers for PK gift broadcasts: one builds an amount string from the gift icon URL
 * scaled by the gift count, and one draws a random integer.
 */
package com.yy.app.velrilor.channel.channelpk.gift;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.NumberUtils;
import java.util.Random;

public class GiftUtils {

    /**
     * Keeps the first character of the icon URL and multiplies the rest, read as a long, by the
     * gift count. For example "+5" with count 3 gives "+15". An empty URL returns an empty string.
     */
    public static String formatGiftAmount(GiftBroInfo info) {
        long count = info.getGiftCount();
        String iconUrl = info.getGift().getIconUrl();
        if (!CollectionUtils.isEmpty(iconUrl)) {
            String first = iconUrl.substring(0, 1);
            String last = iconUrl.substring(1, iconUrl.length());
            return first + NumberUtils.parseLongOrZero(last) * count;
        }
        return "";
    }

    /**
     * Random.nextInt(max) requires max > 0. The draw is folded into the span by modulo: min 2, max
     * 5 and a draw of 4 give 4 % 4 + 2 = 2.
     */
    public static int randomInRange(int min, int max) {
        int from = min, to = max;
        Random rand = new Random();
        return rand.nextInt(to) % (to - from + 1) + from;
    }

}
