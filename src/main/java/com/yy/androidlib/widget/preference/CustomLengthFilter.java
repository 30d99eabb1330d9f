/*
 * An InputFilter that limits text to mMax length units as counted by InputLengthUtil. A single
 * newline is rejected. An insertion that fits and contains no emoji is accepted unchanged. Any
 * other insertion is rebuilt with emoji dropped and characters kept until the budget runs out.
 */
package com.yy.androidlib.widget.preference;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 自定义输入长度过滤器
 */
public class CustomLengthFilter implements InputFilter {
    private int mMax;
    
    public CustomLengthFilter(int max) {
        mMax = max;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if ("\n".equals(source)) {
            return "";
        }

        // keep is the remaining budget: mMax minus the current length, adding back the length of
        // the range being replaced. For example, with mMax 10, dest "abcd" and "cd" being
        // replaced, keep = 10 - (4 - 2) = 8.
        int keep = mMax - (InputLengthUtil.getInputLength(dest.toString()) - (dend > dstart ? InputLengthUtil.getInputLength(dest.subSequence(dstart, dend).toString()) : 0));
        if (keep <= 0) {
            return "";
        } else 
            if (keep >= InputLengthUtil.getInputLength(source.subSequence(start, end).toString()) && !InputLengthUtil.containsIllegalCharacters(source)) {
            return null;
        } else {
            // 跳过表情字符，非ASCII字符占两个长度
            StringBuffer result = new StringBuffer();
            for (int i = 0; i < source.length(); i++) {
                // A count of 2 marks a two-character sequence, which is skipped whole by the extra
                // i++. A count of 1 skips one character. For example, with keep 3 and source
                // "a中b": 'a' leaves 2, '中' costs 2 and leaves 0, and 'b' drops keep to -1, so "a中"
                // is returned.
                int c = 0;
                if (i + 2 <= source.length()) {
                    c = InputLengthUtil.containsIllegalCharactersCount(source.subSequence(i, i + 2));
                } else if (i + 1 <= source.length()) {
                    c = InputLengthUtil.containsIllegalCharactersCount(source.subSequence(i, i + 1));
                }
                if (c > 0) {
                    if (c > 1) {
                        i++;
                    }
                } else {
                    char cc = source.charAt(i);
                    if(--keep < 0) {
                        return result;
                    }
                    if (cc <= 127) {
                        result.append(cc);
                    } else {
                        if(--keep < 0) {
                            return result;
                        }
                        result.append(cc);
                    }
                }
                if(keep < 0) {
                    break;
                }
            }
            return result;
        }
    }
}
