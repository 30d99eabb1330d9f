/*
 * Reads and builds the bracket-tag markup inside chat message text: image tags [dyimg]…[/dyimg]
 * and voice tags, which nest [dysnd]…[/dysnd] inside an image tag. Finder methods run a
 * precompiled pattern and return ImageSpanInfo records holding each match's bounds and inner
 * content; buildDisplayText uses the voice-tag spans to move caption text before or after the tag
 * depending on who sent the message. Further helpers wrap content in tags, collapse repeated http
 * prefixes and strip Android spans from a range.
 */
package com.yy.a.velrilor.basesdk.im.message;

import android.text.Spannable;

import com.yy.a.velrilor.basesdk.im.chat.bean.Im1v1MsgInfo;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.core.velrilor.frameworks.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageUtil {

    private final static Pattern phonePattern = compileTagPattern("[dyphone]", "[/dyphone]");
    private final static Pattern imgPattern = compileTagPattern("[dyimg]", "[/dyimg]");
    /**
     * A voice tag is the image opening tag directly followed by the sound opening tag, closed in
     * reverse order.
     */
    private final static Pattern imgSoundPattern = compileTagPattern("[dyimg][dysnd]", "[/dysnd][/dyimg]");
    private final static Pattern gamePattern = compileTagPattern("[dygame]", "[/dygame]");
    public final static Pattern urlPattern =
            Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);
    public final static Pattern atPattern = Pattern.compile("yy://at/(\\d+)(-\\[([-A-Za-z0-9._/~%+&#?!=()@:$*',|]+)])?", Pattern.CASE_INSENSITIVE);

    public static boolean hasImage(final String msg) {
        // String.matches must cover the whole text, so the leading and trailing .* allow text
        // around the tag; content may be empty but may not hold '['. A lone voice tag therefore
        // returns false, because the content after [dyimg] begins with '['.
        return msg.matches(".*\\[dyimg]([^\\[]*)\\[/dyimg].*");
    }

    public static boolean hasImageSound(final String msg) {
        // The whole text must be a bracket-free prefix, one voice tag and a bracket-free suffix:
        // "hi[dyimg][dysnd]v1[/dysnd][/dyimg]" passes, but a second tag or any other '[' fails.
        return msg.matches("([^\\[]*)\\[dyimg]\\[dysnd]([^\\[]*)\\[/dysnd]\\[/dyimg]([^\\[]*)");
    }

    public static boolean isUrl(String text) {
        return text.matches("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
    }

    public static String wrapImage(String imgUrl) {
        return "[dyimg]" + imgUrl + "[/dyimg]";
    }

    /**
     * Collects each non-overlapping match from left to right; the result is an empty list, never
     * null, when nothing matches.
     */
    private static List<ImageSpanInfo> findSpans(String originalText, Matcher matcher, String startTag, String endTag) {
        List<ImageSpanInfo> result = new ArrayList<>();
        while (matcher.find()) {
            final String text = extractContent(originalText, matcher.start(), matcher.end(), startTag, endTag);
            final ImageSpanInfo atInfo = new ImageSpanInfo(matcher.start(), matcher.end(), text);
            result.add(atInfo);
        }
        return result;
    }

    private static String escapeBrackets(String str) {
        return str.replace("[", "\\[").replace("]", "\\]");
    }

    private static Pattern compileTagPattern(String startTag, String endTag) {
        // Brackets in the tags are escaped so they match literally, and the content class excludes
        // both '[' and ']', so "[dyimg]a.png[/dyimg]" matches while empty content or nested tags
        // do not.
        return Pattern.compile(escapeBrackets(startTag) + "[^\\[\\]]+" + escapeBrackets(endTag));
    }

    /**
     * extract content in tag :<tt>tag</tt>content<tt>tag</tt>
     */
    private static String extractContent(String original, int start, int end, String startTag, String endTag) {
        // Each match starts with startTag and ends with endTag, so trimming their lengths leaves
        // the content: for "[dyimg]a.png[/dyimg]" at 0..20 this takes 7..12, giving "a.png".
        return original.substring(start + startTag.length(), end - endTag.length());
    }

    public static String getSoundContent(String msg) {
        int s = msg.indexOf("[dyimg][dysnd]");
        int e = msg.indexOf("[/dysnd][/dyimg]");
        // 14 is the length of "[dyimg][dysnd]"; only the first tag pair is used, and when the
        // closing tag is absent e is -1 and substring throws StringIndexOutOfBoundsException,
        // which hasImageSound returning true rules out.
        return msg.substring(s + 14, e);
    }

    public static String getTextBeforeSound(String msg) {
        int s = msg.indexOf("[dyimg][dysnd]");
        // Returns everything before the first voice tag; without one, s is -1 and substring
        // throws.
        return msg.substring(0, s);
    }

    public static String getImageUrl(String msg) {
        // 7 is the length of "[dyimg]", so the text must begin with that tag:
        // "[dyimg]a.png[/dyimg]" gives "a.png".
        return msg.substring(7, msg.indexOf("[/dyimg]"));
    }


    /**
     * Text with no voice tag is returned unchanged. Otherwise the text before the first tag is the
     * caption and the region from the first tag's start to the last tag's end is kept, while text
     * after the last tag is dropped. isSendByMe ignores its argument, so isSend alone decides: for
     * "hi[dyimg][dysnd]v[/dysnd][/dyimg]" a sent message gives "hi [dyimg]…", a received one
     * "[dyimg]… hi".
     */
    public static String buildDisplayText(Im1v1MsgInfo msg) {
        StringBuilder spannableText = new StringBuilder();
        String originalText = msg.msgText;
        List<ImageSpanInfo> spans = findImageSounds(originalText);
        if (!CollectionUtils.isEmpty(spans)) {
            int textStart = CollectionUtils.firstOrNull(spans).start;
            String text = originalText.substring(0, textStart);
            if (msg.isSendByMe(0)) {
                spannableText.append(text).append(' ');
            }
            spannableText.append(originalText.substring(textStart, CollectionUtils.lastOrNull(spans).end));
            if (!msg.isSendByMe(0)) {
                spannableText.append(' ').append(text);
            }
        } else {
            return originalText;
        }
        return spannableText.toString();
    }

    public static List<ImageSpanInfo> findImages(String originalText) {
        final Matcher matcher = imgPattern.matcher(originalText);
        return findSpans(originalText, matcher, "[dyimg]", "[/dyimg]");
    }

    /**
     * start and end are the full match's bounds in the source text, end exclusive as in Matcher;
     * text is the content between the tags.
     */
    public static class ImageSpanInfo {
        public int start;
        public int end;
        public String text;

        public ImageSpanInfo(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    public static List<ImageSpanInfo> findImageSounds(String originalText) {
        final Matcher matcher = imgSoundPattern.matcher(originalText);
        return findSpans(originalText, matcher, "[dyimg][dysnd]", "[/dysnd][/dyimg]");
    }

    public static String toImageTag(String text) {
        return "[dyimg]" + text + "[/dyimg]";
    }

    public static <T> void removeSpans(Spannable spannable, ImageSpanInfo phoneSpanInfo, Class<T> tClass) {
        removeSpansInRange(spannable, phoneSpanInfo.start, phoneSpanInfo.end, tClass);
    }

    public static <T> void removeSpansInRange(Spannable spannable, int start, int end, Class<T> tClass) {
        // getSpans returns the spans of tClass overlapping the range; a NullPointerException from
        // one removal is logged and the loop goes on to the rest.
        T[] spans = spannable.getSpans(start, end, tClass);
        if (spans != null) {
            for (T s : spans) {
                try {
                    spannable.removeSpan(s);
                } catch (NullPointerException e) {
                    Logger.error("MessageUtil", "remove spans error", e);
                }
            }
        }
    }

    public static String fixHttpPrefix(String picUrl) {
        if (picUrl == null) {
            return null;
        }
        if (picUrl.startsWith("http://")) {
            // collapse a repeated leading "http://" prefix into one, keeping the rest of the address
            String rest = picUrl;
            while (rest.startsWith("http://")) {
                rest = rest.substring("http://".length());
            }
            return "http://" + rest;
        }
        return picUrl;
    }

    /**
     * Appends a voice tag after the caption: ("hi", "v1") gives
     * "hi[dyimg][dysnd]v1[/dysnd][/dyimg]", which hasImageSound accepts when neither part contains
     * '['.
     */
    public static String wrapImageSound(String text, String voiceCode) {
        return new StringBuilder(text)
                .append("[dyimg]")
                .append("[dysnd]")
                .append(voiceCode)
                .append("[/dysnd]")
                .append("[/dyimg]")
                .toString();
    }

}
