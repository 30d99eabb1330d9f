/*
 * Event object carrying the chat session items that were updated; getItems returns the
 * constructor's list reference unchanged.
 */
package com.yy.a.velrilor.basesdk.im.session.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;

import java.util.List;

public class SessionsUpdatedEvent extends BaseParam {
    private List<ChatSessionItem> items;

    public SessionsUpdatedEvent(List<ChatSessionItem> items) {
        this.items = items;
    }

    public List<ChatSessionItem> getItems() {
        return items;
    }
}
