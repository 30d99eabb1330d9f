/*
 * String helpers for counts, truncation and a points-to-level formula.
 */
package com.yy.velrilor.utils;

import com.yy.core.velrilor.frameworks.utils.StringUtils2;

public class TextFormatter {
    public static String formatCount(int count) {
        // Integer division: 25000 gives 2 and so "2万", while any count under 10000 is printed in
        // full.
        int w = count / 10000;
        if (w == 0) {
            return String.valueOf(count);
        } else {
            return String.format("%d万", w);
        }
    }

    public static String truncate(String value, int lengthLimit) {
        // value must not be null.
        if (value.length() > lengthLimit) {
            return value.substring(0, lengthLimit);
        }
        return value;
    }

    public static int levelFromPoints(int points) {
        // E.g. 0 points gives (1+1)/2 = 1, and 2 points gives sqrt(33) ≈ 5.74, so 6.74/2 = 3.37,
        // truncated to 3.
        return (int) ((float) (Math.sqrt(points * 16 + 1) + 1) / 2.0F);
    }

    /**
     * 判断当前string text是否超出长度，如果超出就展示省略号
     */
    public static String truncateWithEllipsis(String text, Integer length) {
        // Blank text comes back unchanged; length must not be null, since it is unboxed.
        return !StringUtils2.isBlank(text) && text.length() > length ? (text.substring(0, length) + "...") : text;
    }
}
