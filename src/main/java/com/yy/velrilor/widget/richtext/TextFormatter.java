package com.yy.velrilor.widget.richtext;

import android.text.Spannable;

import com.yy.velrilor.R;
import com.yy.velrilor.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours the account numbers in the text (5 to 11 digits, not part of a longer word or number)
 * and makes them clickable; the click handler gets the number under "__YYNumber". Digits right
 * after "/" belong to a ticket or path and are left to the filters that format those.
 */
public class TextFormatter extends ClickHandlerFilter {

    private static final Pattern NUMBER_PATTERN = Pattern.compile("(?<![0-9A-Za-z/])[0-9]{5,11}(?![0-9A-Za-z])");

    @Override
    public void apply(MessageTextBinder target, Spannable span) {
        Matcher matcher = NUMBER_PATTERN.matcher(span.toString());
        int color = 0;
        while (matcher.find()) {
            if (isTaken(span, matcher.start(), matcher.end())) {
                continue;
            }
            if (color == 0) {
                color = ResourceUtil.getColor2(R.color.yy_number_filter);
            }
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("__YYNumber", matcher.group());
            setHandlerSpan(target, span, matcher.start(), matcher.end(), color, attrs);
        }
    }
}
