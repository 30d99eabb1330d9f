/*
 * Static string helpers. They cover blank and empty tests, icon and snapshot URL rewriting,
 * lenient int parsing, and truncation by display width. For display width, chars from 0x0391 to
 * 0xFFE5 count as two columns and all others as one.
 */
package com.yy.core.velrilor.frameworks.utils;

public class StringUtils2 {

    /**
     * The cast selects the CharSequence overload; without it, the call would pick this same method
     * and recurse.
     */
    public static boolean isBlank(String s) {
        return isBlank((CharSequence) s);
    }

    /**
     * 判断字符是否为空，包含空格的字符串会被认为是空字符串
     *
     * @param c 字符
     * @return true：空串 false：非空串
     */
    public static boolean isBlank(CharSequence c) {
        // Null and zero-length input skip the loop and return true. The loop stops at the first
        // non-whitespace char, so "  a" gives false.
        boolean isBlank = true;
        if (c != null) {
            int strLen = c.length();
            if (strLen != 0) {
                for (int i = 0; i < strLen; i++) {
                    if (!Character.isWhitespace(c.charAt(i))) {
                        isBlank = false;
                        break;
                    }
                }
            }
        }
        return isBlank;
    }

    public static int compare(String s1, String s2) {
        return CollectionUtils.nullToEmpty(s1).compareTo(CollectionUtils.nullToEmpty(s2));
    }

    /**
     * A path with a dot and no "_app" gets its extension replaced by "_app.png". For example,
     * "b.jpg" becomes "b_app.png", and "x_app.png" is returned unchanged. Null input throws.
     */
    public static String toAppIconPath(String iconPath) {
        int dotIndex = iconPath.lastIndexOf(".");
        if ((dotIndex == -1) || iconPath.contains("_app")) {
            return iconPath;
        }
        else {
            return iconPath.substring(0, dotIndex) + "_app.png";
        }
    }

    public static String resizeSnapshotUrl(String snapshotUrl) {
        if (snapshotUrl != null && snapshotUrl.startsWith("http://snapshot")) {
            if (!snapshotUrl.contains("?")) {
                snapshotUrl += "?";
            }
            if (snapshotUrl.contains("size=")) {
                snapshotUrl = snapshotUrl.replaceAll("size=%d", "size=" + 3 * 80);
            } else {
                snapshotUrl += "&size=" + 3 * 80;
            }
            return snapshotUrl;
        }
        else if (snapshotUrl != null && snapshotUrl.startsWith("https://images.example")) {
            return snapshotUrl+"?ips_thumbnail/0/w/500/h/200";
        }
        else if (snapshotUrl != null && snapshotUrl.startsWith("http://screenshot")) {
            if (!snapshotUrl.contains("?")) {
                snapshotUrl += "?";
            }
            if (snapshotUrl.contains("size=")) {
                snapshotUrl = snapshotUrl.replaceAll("size=%d", "size=" + 3 * 80);
            } else {
                snapshotUrl += "&size=" + 3 * 80;
            }
            return snapshotUrl;
        }
        else {
            // Null and URLs with any other prefix are returned unchanged.
            return snapshotUrl;
        }
    }

    /**
     * Null or empty returns 0 without logging. Other unparsable text, such as "12a", " 5" or a
     * value beyond int range, is logged and also returns 0.
     */
    public static int safeParseInt(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }
        int ret = 0;
        try {
            ret = Integer.valueOf(s);
        } catch (Throwable t) {
            Logger.error("StringUtils", "safeParseInt " + s);
        }
        return ret;
    }

    public static boolean isImageMessage(String s) {
        return s != null && s.startsWith("[Image]");
    }
    /**
     * Returns the original if its width fits. Otherwise it returns the prefix whose width plus 2
     * first equals width; no ellipsis is added here. For width 5, "abcdefg" gives "abc", since 3 +
     * 2 = 5.
     */
    public static String truncateByWidth(String original, int width) {
        if (StringUtils2.isEmpty(original)) {
            return "";
        }

        if (getDisplayWidth(original) <= width) {
            return original;
        }

        for (int i = 0; i < original.length(); i++) {
            String str = original.substring(0, i);
            int length = getDisplayWidth(str) + 2; // 添加两个"..."的长度
            if (length == width) {
                return str;
            } else if (length > width) {
                // On overshoot, the result is one char shorter than str. For width 5, "中中中"
                // overshoots at i=2 (2*2 + 2 = 6) and returns "中".
                i--;
                return original.substring(0, Math.max(i, 0));
            }
        }
        return original;
    }

    /**
     * Returns a boxed Boolean that is never null. Only null and "" count as empty, so " " is not
     * empty here but is blank for isBlank.
     */
    public static Boolean isEmpty(String stringValue) {
        if (stringValue == null){
            return true;
        }
        else {
            return stringValue.equals("");
        }
    }

    /**
     * Each char in the range adds 2 and any other char adds 1, so "a中" measures 3. Null text
     * throws.
     */
    public static int getDisplayWidth(String text) {
        char c[] = text.toCharArray();
        int len = 0;
        for (int i = 0; i < c.length; i++) {
            if (((int) c[i]) >= 0x0391 && ((int) c[i]) <= 0xffe5) {
                len += 2;
            } else {
                len++;
            }
        }
        return len;
    }

    /**
     * matches must cover the whole string, hence the leading and trailing .*. "a<b>c" gives true,
     * and null input is caught and gives false.
     */
    public static boolean containsHtmlTag(String str) {
        boolean b = false;
        try {
            b = str.matches(".*<([^>]*)>.*");
        } catch (Exception e) {

        }
        return b;
    }
}
