package com.yy.a.appmodel;

import com.duowan.mobile.service.MessageDispatcher;
import com.yy.appmodel.ChannelSessionService;
import com.yy.sdk.SelfInfoModel;

/**
 * The older screens' channel model: the channel the user is in, through the app's channel component.
 */
public class ChannelModel extends ChannelSessionService {

    final ChannelSession channelSession = new ChannelSession();

    public ChannelModel() {
        MessageDispatcher.register(new ChannelModel$1(this));
    }

    public boolean isInChannel() {
        return channel().isInChannel();
    }

    /** A user the channel has blocked may not speak there. */
    public boolean isUserForbidden(long uid) {
        return channel().isBlocked(uid);
    }

    public void joinSubChannel(long subSid) {
        channel().joinChannel(channel().getChannelId(), subSid);
    }

    /** The signed-in user is blocked in the channel. */
    public boolean isUserForbidden() {
        return isUserForbidden(SelfInfoModel.uid());
    }
}
