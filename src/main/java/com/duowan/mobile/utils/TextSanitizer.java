package com.duowan.mobile.utils;

/** Cleans text typed by users (nicknames, signatures) before it is kept or shown. */
public class TextSanitizer {
    /**
     * Writes into out[0] the text without control and invisible format characters (line breaks,
     * zero-width and direction marks), trimmed; null stays null.
     */
    public static void sanitize(String text, String[] out) {
        if (text == null) {
            out[0] = null;
            return;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int type = Character.getType(c);
            if (type != Character.CONTROL && type != Character.FORMAT) {
                sb.append(c);
            }
        }
        out[0] = trimSpaces(sb.toString());
    }

    private static String trimSpaces(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && (s.charAt(start) <= ' ' || Character.isSpaceChar(s.charAt(start)))) {
            start++;
        }
        while (end > start && (s.charAt(end - 1) <= ' ' || Character.isSpaceChar(s.charAt(end - 1)))) {
            end--;
        }
        return s.substring(start, end);
    }
}
