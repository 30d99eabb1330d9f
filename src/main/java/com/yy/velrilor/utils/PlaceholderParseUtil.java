/*
 * Replaces numbered placeholders in text with words[index], each optionally colored by
 * color[index], and returns a SpannableStringBuilder. A placeholder is a resource left bracket
 * followed two positions later by a resource right bracket, with a single digit between them.
 * replacePlaceholders scans forward from filterPosition. For each placeholder it calls
 * replaceWithColoredSpan, which swaps in the word, applies a ForegroundColorSpan and returns the
 * position where scanning resumes.
 */
package com.yy.velrilor.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.yy.velrilor.R;
import com.yy.core.velrilor.frameworks.utils.Logger;

public class PlaceholderParseUtil {
    /**
     * 关键字替换
     */
    public static SpannableStringBuilder replacePlaceholders(String text, String[] words, String[] color) {
        int filterPosition = 0;
        SpannableStringBuilder spb = new SpannableStringBuilder(text);
        int span1, span2;
        do {
            // Both searches run on the text from filterPosition onward, so span1 and span2 are
            // relative offsets. Adding filterPosition to them gives absolute positions.
            span1 = spb.toString().substring(filterPosition, spb.toString().length()).indexOf(ResourceUtil.getString3(R.string.left_bracket));
            span2 = spb.toString().substring(filterPosition, spb.toString().length()).indexOf(ResourceUtil.getString3(R.string.right_bracket));

            // The loop ends at the first left bracket whose first right bracket is not exactly two
            // positions later. Placeholders after that point stay untouched.
            if (span1 >= 0 && span2 >= 0 && span2 - span1 == 2) {
                String placeholderString = spb.toString().substring(span1 + filterPosition + 1, span2 + filterPosition);
                // A non-digit between the brackets ends the whole scan, not just this placeholder.
                if (!"0123456789".contains(placeholderString)) {
                    break;
                }

                String textBefore = spb.toString();
                try {
                    int index = Integer.valueOf(spb.toString().substring(span1 + filterPosition + 1, span2 + filterPosition).replace(" ", ""));
                    // An index at or beyond words.length leaves the text unchanged, and the check
                    // below then steps past that placeholder. color needs at least as many entries
                    // as the indices used, otherwise the out-of-range read is caught by the
                    // generic handler and only logged.
                    if (index < words.length) {
                        String oldTip = ResourceUtil.getFormattedString(R.string.place_holder, index);
                        // The replaced text is the formatted place_holder string, not the bracket
                        // span itself. Example: if that string is 3 long and starts at absolute 5,
                        // and words[index] is "Tom", positions 5 to 8 become "Tom" and scanning
                        // resumes at 8, past the inserted word.
                        int tempPosition = replaceWithColoredSpan(spb, oldTip, words[index], color[index], filterPosition + span1);
                        if (tempPosition > 0) {
                            filterPosition = tempPosition;
                        }
                    }
                } catch (NumberFormatException n) {
                    Logger.error("PlaceholderParseUtil", "placeholder from web is not the correct format");
                    Logger.error(PlaceholderParseUtil.class.getSimpleName(), n);
                } catch (IllegalArgumentException e) {
                    Logger.error(PlaceholderParseUtil.class.getSimpleName(), e);
                } catch (Exception e) {
                    Logger.error(PlaceholderParseUtil.class.getSimpleName(), e);
                }
                // 占位符未被替换时跳过它，避免重复匹配同一位置
                if (spb.toString().equals(textBefore)) {
                    filterPosition = span2 + filterPosition + 1;
                }
            } else {
                break; // 停止
            }
        } while (true);

        return spb;
    }

    /**
     * Replaces oldWords.length characters starting at startIndex with newWords and returns
     * startIndex + newWords.length(). Example: startIndex 4 with "Amy" returns 7.
     */
    public static int replaceWithColoredSpan(SpannableStringBuilder sb, String oldWords, String newWords, String color, int startIndex) {
        sb.replace(startIndex, startIndex + oldWords.length(), newWords);
        int result = startIndex + newWords.length();
        // A null color, or one that is all spaces, leaves the word uncolored. Otherwise spaces are
        // stripped before parsing. The EXCLUSIVE_INCLUSIVE flag extends the color to text later
        // inserted right at the word's end.
        if (color != null && color.replace(" ", "").length() != 0) {
            int newColor = Color.parseColor(color.replace(" ", ""));
            sb.setSpan(new ForegroundColorSpan(newColor), startIndex, result, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return result;
    }
}
