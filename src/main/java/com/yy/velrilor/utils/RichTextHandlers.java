/*
 * Factories for rich-text components, each wired to a click handler that reads values from the
 * clicked span's attribute map and opens a menu from MenuActions. The URL, action and number
 * handlers read the keys "url", "type"/"text"/"ticket"/"sid"/"subSid" and "__YYNumber".
 * AtTicketFilter is returned without a handler.
 */
package com.yy.velrilor.utils;

import android.content.Context;

import com.yy.a.velrilor.basesdk.login.LoginApi;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.utils.dialog.MenuActions;
import com.yy.velrilor.widget.richtext.AtTicketFilter;
import com.yy.velrilor.widget.richtext.EmojiFormatter;
import com.yy.velrilor.widget.richtext.EmojiTheme;
import com.yy.velrilor.widget.richtext.EmoticonSpanBuilder;
import com.yy.velrilor.widget.richtext.TextFormatter;

import java.util.Map;

public class RichTextHandlers {
    /**
     * Clicking a URL span opens the URL menu with the span's "url" attribute.
     */
    public static EmojiTheme createUrlHandler() {
        EmojiTheme theme = new EmojiTheme();
        theme.setClickHandler(new EmoticonSpanBuilder.ClickHandler() {
            @Override
            public void onClick(Object tag, Map<String, Object> attrs) {
                // The cast expects a String. A missing key passes null on to the menu.
                String url = (String) attrs.get("url");
                MenuActions.UrlMenu.showUrlMenu(url);
            }
        });
        return theme;
    }

    /**
     * Clicking an action span branches on its "type" attribute. Type 1 opens the channel-ticket
     * menu, and type 2 opens the ticket menu, but only for a logged-in user. Other types do
     * nothing.
     */
    public static EmojiFormatter createActionHandler() {
        EmojiFormatter emojiFormatter = new EmojiFormatter();
        emojiFormatter.setClickHandler(new EmoticonSpanBuilder.ClickHandler() {
            @Override
            public void onClick(Object tag, Map<String, Object> attrs) {
                // "type" is unboxed to int, so it must be stored as an Integer.
                int type = (int) attrs.get("type");
                if (type == 1) {
                    String text = (String) attrs.get("text");
                    String ticket = (String) attrs.get("ticket");
                    // sid and subSid stay boxed and may be null when the span lacks them.
                    Long sid = (Long) attrs.get("sid");
                    Long asid = (Long) attrs.get("subSid");
                    MenuActions.ChannelTicketMenu.showChannelTicketMenu(text, ticket, sid, asid);
                } else if (type == 2) {
                    // LoginApi is looked up under component id 2. If it is missing or reports a
                    // logged-out user, the login screen opens on the active activity and no menu
                    // is shown.
                    LoginApi loginApi = ComMgrImpl.getInstance().getComponentById(2, LoginApi.class);
                    if (loginApi == null || !loginApi.isLoggedIn()) {
                        ActivityNavigator.openLogin((Context) DialogControl.INSTANCE.getActiveActivity());
                        return;
                    }

                    String text = (String) attrs.get("text");
                    String ticket = (String) attrs.get("ticket");
                    Long sid = (Long) attrs.get("sid");
                    MenuActions.TicketMenu.showTicketMenu(text, ticket, sid);
                }
            }
        });
        return emojiFormatter;
    }

    /**
     * Clicking a number span opens a copy menu for the text stored under "__YYNumber".
     */
    public static TextFormatter createYYNumberHandler() {
        TextFormatter textFormatter = new TextFormatter();
        textFormatter.setClickHandler(new EmoticonSpanBuilder.ClickHandler() {
            @Override
            public void onClick(Object tag, Map<String, Object> attrs) {
                String token = (String) attrs.get("__YYNumber");
                MenuActions.CopyMenu.showCopyMenu(token);
            }
        });

        return textFormatter;
    }

    /**
     * No click handler is attached to this filter.
     */
    public static AtTicketFilter createDefaultHandler() {
        return new AtTicketFilter();
    }
}
