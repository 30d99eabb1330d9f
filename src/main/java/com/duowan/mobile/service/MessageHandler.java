package com.duowan.mobile.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler of the older service framework: messages reach its methods marked with an OnMessage
 * annotation (MessageDispatcher's, MessageBus', MessageBinding's...) of the message's id, with the
 * message's arguments (as com.yy.mobile.MessageHandler dispatches).
 */
public class MessageHandler extends Handler {

    /** Runs on the main thread. */
    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        com.yy.mobile.MessageHandler.dispatch(this, msg);
    }
}
