/*
 * Measures input length in units: 1 for ASCII characters and 2 for all other characters, with the
 * sequences the code treats as emoji also counted as 2. It also detects such sequences at the
 * start of a character sequence.
 */
package com.yy.androidlib.widget.preference;

public class InputLengthUtil {
    /**
     * Matches one character from 0x00 to 0x7F.
     */
    private static String regEx = "[\\x00-\\x7f]";

    /**
     * 获取输入字符长度
     * 
     * @param input
     * @return
     */
    public static int getInputLength(String input) {
        // getInputLength walks the string and tests up to two characters at each index. For
        // example, "a" followed by the surrogate pair for U+1F600 and then "中" gives 1 + 2 + 2 =
        // 5, because the pair advances j past both of its characters.
        int k = 0;
        for (int j = 0; j < input.length(); j++) {
            CharSequence checkStr = null;
            if (j + 2 <= input.length()) {
                checkStr = input.subSequence(j, j + 2);
            } else if (j + 1 <= input.length()) {
                checkStr = input.subSequence(j, j + 1);
            }   
            // checkStr is never null here, because j < length guarantees j + 1 <= length.
            int c = InputLengthUtil.containsIllegalCharactersCount(checkStr);
            if (c > 0) {
                k += 2;
                if (c > 1) {
                    j++;
                }
            } else if (input.substring(j, j + 1).matches(regEx)) {
                k += 1;
            } else {
                k += 2;
            }
        }
        return k;
    }

    /**
     * 是否含有非法字符
     * 
     * @param value
     * @return
     */
    public static boolean containsIllegalCharacters(CharSequence value) {
        return containsIllegalCharactersCount(value) > 0;
    }

    /**
     * 是否含有非法字符,并返回其个数,当为emoji字符时,将该表情字符占用字符数设为2个
     * 
     * @param value
     * @return
     */
    public static int containsIllegalCharactersCount(CharSequence value) {
        // Only the character at index 0, plus the one after it, is examined. A count of 2 means a
        // two-character sequence and 1 means a single character; callers slide over the text
        // themselves.
        int result = 0;
        if (value != null) {
            int len = value.length();
            int idx = 0;
            if (idx < len) {
                char item1 = value.charAt(idx);
                if (0xD800 <= item1 && item1 <= 0xDBFF) {
                    if (idx + 1 < len) {
                        // This is the standard UTF-16 surrogate-pair decoding. For example, 0xD83D
                        // followed by 0xDE00 gives 0x3D * 0x400 + 0x200 + 0x10000 = 0x1F600.
                        int utf32 = (item1 - 0xD800) * 0x400 + (value.charAt(idx + 1) - 0xDC00) + 0x10000;
                        if (0x1D000 <= utf32 && utf32 <= 0x1F77F) {
                            result = 2;
                        }
                    }
                } else if ('0' <= item1 && item1 <= '9') {
                    if (idx + 1 < len) {
                        char item2 = value.charAt(idx + 1);
                        // A digit followed by U+20E3, the combining enclosing keycap, counts as a
                        // two-character sequence.
                        if (item2 == 0x20E3) {
                            result = 2;
                        }
                    }
                } else if (0x2100 <= item1 && item1 <= 0x27ff) {
                    result = 1;
                } else if (0x2B05 <= item1 && item1 <= 0x2b07) {
                    result = 1;
                } else if (0x2934 <= item1 && item1 <= 0x2935) {
                    result = 1;
                } else if (0x3297 <= item1 && item1 <= 0x3299) {
                    result = 1;
                } else if (item1 == 0xa9 || item1 == 0xae || item1 == 0x303d || item1 == 0x3030 || item1 == 0x2b55
                        || item1 == 0x2b1c || item1 == 0x2b1b || item1 == 0x2b50) {
                    result = 1;
                }
            }
        }
        return result;
    }
}
