package com.yy.a.velrilor.bus.core;

import com.yy.mobile.MessageHandler;
import com.yy.mobile.MessageWatcher;
import com.bratevik.base.ProtoWatchable;
import com.bratevik.outlet.SessionApi;

public class EventDispatcher {
    MessageWatcher watcher;

    public EventDispatcher() {
        watcher = new MessageWatcher();
    }

    /**
     * The handler is set before binding, and it replaces the handler used by every earlier
     * binding.
     */
    public void bindToBase(ProtoWatchable parserBase, MessageHandler handler) {
        watcher.setHandler(handler);
        parserBase.watch(watcher);
    }

    public void bindToOutlet(SessionApi owner, MessageHandler handler) {
        watcher.setHandler(handler);
        owner.setListener(watcher);
    }
}
