package com.yy.yylivekit.utils;

public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * (true, the number) when the text is a whole or decimal number, else (false, null). Whole
     * numbers come back as Long, others as Double.
     */
    public static Pair<Boolean, Number> tryParseNumber(String text) {
        if (text == null) {
            return new Pair<Boolean, Number>(false, null);
        }
        String t = text.trim();
        try {
            return new Pair<Boolean, Number>(true, Long.parseLong(t));
        } catch (NumberFormatException e) {
            // not a whole number; try a decimal below
        }
        try {
            return new Pair<Boolean, Number>(true, Double.parseDouble(t));
        } catch (NumberFormatException e) {
            return new Pair<Boolean, Number>(false, null);
        }
    }
}
