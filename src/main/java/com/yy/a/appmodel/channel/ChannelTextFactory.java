package com.yy.a.appmodel.channel;

import com.yy.a.velrilor.basesdk.commbean.ChannelText;
import com.yy.a.velrilor.basesdk.pk.event.FollowReport;

/** Builds the older screens' room chat lines. */
public final class ChannelTextFactory {

    private ChannelTextFactory() {
    }

    /**
     * The line of a user (uid, nick) joining the team of teamUid (toNick): a join line carrying the
     * main room's FollowReport of the join (action: 1 a join, 3 a noble join, 4 a happy-coin join;
     * payType, the user's noble id, as its extra).
     */
    public static ChannelText createJoinTeamText(long uid, long teamUid, int action, String nick, String toNick, long payType) {
        ChannelText text = new ChannelText(ChannelText.Type.CONCERNORJOIN);
        text.uid = uid;
        text.nickName = nick;
        text.extra = new FollowReport(uid, teamUid, nick, toNick, action, payType);
        return text;
    }
}
