package com.yy.velrilor.widget.richtext;

import android.text.Spannable;

import com.yy.a.velrilor.basesdk.im.message.MessageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Makes the web addresses in the text clickable; the click handler gets the address under "url".
 * Addresses inside image tags are left to the image renderers.
 */
public class EmojiTheme extends ClickHandlerFilter {

    @Override
    public void apply(MessageTextBinder target, Spannable span) {
        String text = span.toString();
        List<MessageUtil.ImageSpanInfo> images = MessageUtil.findImages(text);
        Matcher matcher = MessageUtil.urlPattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (insideImage(images, start, end) || isTaken(span, start, end)) {
                continue;
            }
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("url", matcher.group());
            setHandlerSpan(target, span, start, end, 0, attrs);
        }
    }

    private static boolean insideImage(List<MessageUtil.ImageSpanInfo> images, int start, int end) {
        for (MessageUtil.ImageSpanInfo image : images) {
            if (start < image.end && end > image.start) {
                return true;
            }
        }
        return false;
    }
}
