package com.yy.yylivekit.utils;

public final class ValueParser {
    private ValueParser() {
    }

    /**
     * The value as an int: numbers are truncated, text is parsed; anything else, or text that is
     * not a number, gives the fallback.
     */
    public static int parseInt(Object value, int fallback) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
