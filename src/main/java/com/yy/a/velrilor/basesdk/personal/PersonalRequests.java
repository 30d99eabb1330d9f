/*
 * Static helpers that each build one protocol packet and send it through the login link of the
 * protocol manager singleton. Nothing is cached or awaited here; each method returns as soon as
 * its packet is handed to sendRequest.
 */
package com.yy.a.velrilor.basesdk.personal;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ProtoMessages;

import java.util.Map;

public class PersonalRequests {

    // 请求用户信息
    public static void requestUserInfo(long uid) {
        ProtoMessages.BoolListPacket userInfo = new ProtoMessages.BoolListPacket();
        userInfo.active = true;
        // The one-element array means this asks for exactly one user.
        userInfo.ids = new long[]{uid};
        IProtoMgr.instance().getLogin().sendRequest(userInfo);
    }

    // 设置用户信息
    public static void requestUpdateFields(Map<Integer, String> values) {
        ProtoMessages.SparseBytesPacket updateReq = new ProtoMessages.SparseBytesPacket();
        // With an empty map the loop is skipped and a packet with no items is still sent.
        if (!CollectionUtils.isEmpty(values)) {
            for (Map.Entry<Integer, String> entry : values.entrySet()) {
                // getBytes() encodes with the platform default charset, and a null value in the
                // map would throw here.
                updateReq.putItem(entry.getKey(), entry.getValue().getBytes());
            }
        }
        IProtoMgr.instance().getLogin().sendRequest(updateReq);
    }

    // 通知登陆
    public static void requestLogin() {
        ProtoMessages.IntPacket21 loginReq = new ProtoMessages.IntPacket21();
        // Login and logout build the same request type and differ only in status.
        loginReq.status = 1;
        IProtoMgr.instance().getLogin().sendRequest(loginReq);
    }

    // 通知登出
    public static void requestLogout() {
        ProtoMessages.IntPacket21 loginReq = new ProtoMessages.IntPacket21();
        loginReq.status = 4;
        IProtoMgr.instance().getLogin().sendRequest(loginReq);
    }

    public static void requestPersonalDetail(long uid) {
        ProtoMessages.IntPacket23 detailReq = new ProtoMessages.IntPacket23(uid);
        IProtoMgr.instance().getLogin().sendRequest(detailReq);
    }

    public static void requestSetFollow(long userId, boolean follow) {
        // The same request both follows and unfollows; only the flag differs.
        ProtoMessages.LongBoolPacket followReq = new ProtoMessages.LongBoolPacket(userId, follow);
        IProtoMgr.instance().getLogin().sendRequest(followReq);
    }

    // 退出公会: the guild's channel id, in the login link's one-id request 24
    public static void requestQuitGuild(long sid) {
        IProtoMgr.instance().getLogin().sendRequest(new ProtoMessages.LongPacket24(sid));
    }
}
