// Stand-in for the mobile framework's signalling watcher (com.yy.mobile.MessageWatcher): passes each
// event of the modules it watches to its current handler, as message getMessageId() with the event.
package com.yy.mobile;

import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoListener;

public class MessageWatcher implements ProtoListener {

    private volatile MessageHandler handler;

    public void setHandler(MessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onEvent(ProtoEvent event) {
        MessageHandler h = handler;
        if (h != null && event != null) {
            h.sendMessage(h.obtainMessage(event.getMessageId(), event));
        }
    }
}
