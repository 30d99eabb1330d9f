package com.yy.core.velrilor.frameworks.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Short display text of large counts.
 */
public class CountFormatter {

    private static final BigDecimal TEN_THOUSAND = BigDecimal.valueOf(10000);

    /**
     * Counts below 10000 are shown as they are; larger ones in 万 (ten thousands) with at most
     * decimals digits, cut off rather than rounded and without trailing zeros: with 2 decimals
     * 12345 gives "1.23万" and 20000 gives "2万".
     */
    public static String formatCount(long count, int decimals) {
        if (Math.abs(count) < 10000) {
            return String.valueOf(count);
        }
        BigDecimal wan = BigDecimal.valueOf(count).divide(TEN_THOUSAND, decimals, RoundingMode.DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }
}
