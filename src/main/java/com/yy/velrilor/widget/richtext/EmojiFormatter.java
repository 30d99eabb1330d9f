package com.yy.velrilor.widget.richtext;

import android.text.Spannable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes the tickets in the text clickable. Tickets follow the mention form "yy://at/uid-[text]":
 * a channel ticket is "yy://channel/sid[/subSid]-[name]", a group ticket "yy://group/id-[name]".
 * The click handler gets "type" (1 channel, 2 group), "text" (the whole ticket), "ticket" (the
 * name) and "sid" (Long), plus "subSid" (Long) for a channel.
 */
public class EmojiFormatter extends ClickHandlerFilter {

    private static final Pattern CHANNEL_TICKET = Pattern.compile("yy://channel/(\\d+)(?:/(\\d+))?-\\[([^\\[\\]]*)]", Pattern.CASE_INSENSITIVE);
    private static final Pattern GROUP_TICKET = Pattern.compile("yy://group/(\\d+)-\\[([^\\[\\]]*)]", Pattern.CASE_INSENSITIVE);

    @Override
    public void apply(MessageTextBinder target, Spannable span) {
        String text = span.toString();
        Matcher channel = CHANNEL_TICKET.matcher(text);
        while (channel.find()) {
            if (isTaken(span, channel.start(), channel.end())) {
                continue;
            }
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("type", 1);
            attrs.put("text", channel.group());
            attrs.put("ticket", channel.group(3));
            try {
                attrs.put("sid", Long.parseLong(channel.group(1)));
                attrs.put("subSid", channel.group(2) != null ? Long.parseLong(channel.group(2)) : 0L);
            } catch (NumberFormatException e) {
                continue;
            }
            setHandlerSpan(target, span, channel.start(), channel.end(), 0, attrs);
        }
        Matcher group = GROUP_TICKET.matcher(text);
        while (group.find()) {
            if (isTaken(span, group.start(), group.end())) {
                continue;
            }
            Map<String, Object> attrs = new HashMap<>();
            attrs.put("type", 2);
            attrs.put("text", group.group());
            attrs.put("ticket", group.group(2));
            try {
                attrs.put("sid", Long.parseLong(group.group(1)));
            } catch (NumberFormatException e) {
                continue;
            }
            setHandlerSpan(target, span, group.start(), group.end(), 0, attrs);
        }
    }
}
