/*
 * Event object carrying the list of chat session items that were loaded, returned through getItems
 * exactly as passed in.
 */
package com.yy.a.velrilor.basesdk.im.session.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.session.bean.info.ChatSessionItem;

import java.util.List;

public class SessionsLoadedEvent extends BaseParam {
    private List<ChatSessionItem> items;

    public SessionsLoadedEvent(List<ChatSessionItem> items) {
        this.items = items;
    }

    public List<ChatSessionItem> getItems() {
        return items;
    }
}
