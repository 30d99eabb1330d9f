package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageHandlers.OnMessage;
import com.duowan.mobile.service.MessageReceiver;
import com.yy.a.appmodel.notification.CallbackRegistry;
import com.yy.a.appmodel.notification.callback.ChannelCallback;

class ChannelModel$1 extends MessageReceiver {
    final /* synthetic */ ChannelModel this$0;

    ChannelModel$1(ChannelModel channelModel) {
        this.this$0 = channelModel;
    }

    @OnMessage(message = 26)
    public void onUserKickSelf(Integer res, String text) {
        // The kick callback fires only when the session config asks for notification, but
        // leaveChannel runs either way, so the channel is always left after this message.
        if (this.this$0.channelSession.getConfig().shouldNotify()) {
            ((ChannelCallback.KickedBySelf) CallbackRegistry.INSTANCE.getCallback(ChannelCallback.KickedBySelf.class)).onKickedBySelf(res, text);
        }
        this.this$0.leaveChannel();
    }
}
