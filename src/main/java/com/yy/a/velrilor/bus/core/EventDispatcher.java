package com.yy.a.velrilor.bus.core;

import com.yy.mobile.MessageHandler;
import com.yy.mobile.MessageWatcher;
import com.bratevik.base.ProtoWatchable;
import com.bratevik.outlet.SessionApi;

import java.util.HashMap;
import java.util.Map;

public class EventDispatcher {
    /**
     * One watcher per handler: every handler keeps receiving the events of the modules it was
     * bound to, and binding the same handler again adds no second watcher.
     */
    private final Map<MessageHandler, MessageWatcher> watchers = new HashMap<>();

    public void bindToBase(ProtoWatchable parserBase, MessageHandler handler) {
        parserBase.watch(watcherFor(handler));
    }

    public void bindToOutlet(SessionApi owner, MessageHandler handler) {
        owner.setListener(watcherFor(handler));
    }

    private synchronized MessageWatcher watcherFor(MessageHandler handler) {
        MessageWatcher watcher = watchers.get(handler);
        if (watcher == null) {
            watcher = new MessageWatcher();
            watcher.setHandler(handler);
            watchers.put(handler, watcher);
        }
        return watcher;
    }
}
