package com.yy.a.appmodel.session;

import com.duowan.mobile.parser.ChannelProtoParser.JoinSessionAck;
import com.yy.sdk.TypeInfo;

/** How joining a channel ended: the server's result, the sub-channel joined, its hint and type. */
public class JoinResult {
    public final JoinSessionAck.Result result;
    public final int sid;
    public final boolean hint;
    public final int type;

    public JoinResult(JoinSessionAck.Result result, int sid, boolean hint, int type) {
        this.result = result;
        this.sid = sid;
        this.hint = hint;
        this.type = type;
    }

    /** The result as the screens' join callback takes it. */
    public TypeInfo.JoinChannelResult channelResult() {
        if (result == JoinSessionAck.Result.SUCCESS) {
            return TypeInfo.JoinChannelResult.JoinChannelResultSuccess;
        }
        return result == JoinSessionAck.Result.NEED_KICK_OTHER_CLIENT
                ? TypeInfo.JoinChannelResult.JoinChannelResultProxyANeedKickOtherClient
                : TypeInfo.JoinChannelResult.JoinChannelResultFailed;
    }
}
