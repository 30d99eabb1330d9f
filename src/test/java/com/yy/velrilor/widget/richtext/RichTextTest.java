package com.yy.velrilor.widget.richtext;

import android.content.Context;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.channel.channeldefault.chat.ChatAdapter;
import com.yy.velrilor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The channel chat list formats each row's text: emoticon codes become image spans, web addresses,
 * account numbers and channel tickets become clickable, unknown codes stay plain text. A recycled
 * row is formatted again for its new message.
 */
@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    private static ChannelText message(String text) {
        ChannelText t = new ChannelText(ChannelText.Type.NORMAL);
        t.nickName = "ann";
        t.text = text;
        return t;
    }

    private static void assertSpan(Spanned text, Class<?> type, String part) {
        int start = text.toString().indexOf(part);
        Object[] spans = text.getSpans(start, start + part.length(), type);
        assertEquals(type.getSimpleName() + " on " + part, 1, spans.length);
        assertEquals(part, start, text.getSpanStart(spans[0]));
        assertEquals(part, start + part.length(), text.getSpanEnd(spans[0]));
    }

    private static void assertPlain(Spanned text, String part) {
        int start = text.toString().indexOf(part);
        assertEquals(part + " stays plain", 0, text.getSpans(start, start + part.length(), CharacterStyle.class).length);
    }

    @Test
    public void chatRowsFormatEmoticonsLinksNumbersAndTickets() {
        Context context = RuntimeEnvironment.getApplication();
        ChatAdapter adapter = new ChatAdapter(null, context, 10);
        String first = "hi /{wx see http://example.com/a?b=1 call 12345678 /{zz ok";
        String second = "join yy://channel/88888/2-[Fun] now/{kun";
        adapter.addMessages(Arrays.asList(message(first), message(second)));
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        TextView content = row.findViewById(R.id.tv_text);
        assertSame(LinkMovementHelper.getInstance(), content.getMovementMethod());
        Spanned text = (Spanned) content.getText();
        assertEquals(first, text.toString());
        assertSpan(text, CenteredImageSpan.class, "/{wx");
        assertSpan(text, ClickableSpan.class, "http://example.com/a?b=1");
        assertSpan(text, ClickableSpan.class, "12345678");
        assertPlain(text, "/{zz ok");
        assertPlain(text, "hi ");
        assertEquals(3, text.getSpans(0, text.length(), CharacterStyle.class).length);

        // The list recycles the row for the next message.
        assertSame(row, adapter.getView(1, row, parent));
        text = (Spanned) content.getText();
        assertEquals(second, text.toString());
        assertSpan(text, ClickableSpan.class, "yy://channel/88888/2-[Fun]");
        assertSpan(text, CenteredImageSpan.class, "/{kun");
        assertPlain(text, "join ");
        assertEquals(2, text.getSpans(0, text.length(), CharacterStyle.class).length);
    }

    @Test
    public void ticketWithOverlongIdStaysPlain() {
        Context context = RuntimeEnvironment.getApplication();
        ChatAdapter adapter = new ChatAdapter(null, context, 10);
        String text = "join yy://channel/123456789012345678901-[Fun] now";
        adapter.addMessages(Arrays.asList(message(text)));
        TextView content = adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.tv_text);
        assertEquals(text, content.getText().toString());
        assertPlain((Spanned) content.getText(), "yy://channel/123456789012345678901-[Fun]");
    }
}
