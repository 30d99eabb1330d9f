// Stand-in for the mobile framework's message dispatcher (com.yy.mobile.MessageDispatcher): one per
// process; passes each signalling event it watches to every added handler, as message
// getMessageId() with the event, on the handler's own thread.
package com.yy.mobile;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class MessageDispatcher implements ProtoListener {

    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    private final CopyOnWriteArrayList<MessageHandler> handlers = new CopyOnWriteArrayList<>();

    public static MessageDispatcher getInstance() {
        return INSTANCE;
    }

    public void addHandler(MessageHandler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void removeHandler(MessageHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onEvent(ProtoEvent event) {
        if (event == null) {
            return;
        }
        int what = event.getMessageId();
        for (MessageHandler h : handlers) {
            h.sendMessage(h.obtainMessage(what, event));
        }
    }
}
