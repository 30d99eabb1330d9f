package com.yy.a.velrilor.basesdk.personal;

import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.g;

import java.util.Map;

/**
 * These methods only send requests over the login channel; no reply is handled here.
 */
public class PersonalRequests {

    // 请求用户信息
    public static void requestUserInfo(long uid) {
        g.m userInfo = new g.m(uid);
        IProtoMgr.instance().getLogin().sendRequest(userInfo);
    }

    // 设置用户信息
    public static void requestUpdateFields(Map<Integer, String> values) {
        g.z updateReq = new g.z();
        // A null or empty map still sends a request, carrying no fields.
        if (!CollectionUtils.isEmpty(values)) {
            for (Map.Entry<Integer, String> entry : values.entrySet()) {
                // Values must be non-null; getBytes() uses the platform default charset.
                updateReq.a(entry.getKey(), entry.getValue().getBytes());
            }
        }
        IProtoMgr.instance().getLogin().sendRequest(updateReq);
    }

    // 通知登陆
    public static void requestLogin() {
        g.ai loginReq = new g.ai();
        // Login and logout build the same request type and differ only in field a.
        loginReq.a = 1;
        IProtoMgr.instance().getLogin().sendRequest(loginReq);
    }

    // 通知登出
    public static void requestLogout() {
        g.ai loginReq = new g.ai();
        loginReq.a = 4;
        IProtoMgr.instance().getLogin().sendRequest(loginReq);
    }

    public static void requestPersonalDetail(long uid) {
        g.s detailReq = new g.s(uid);
        IProtoMgr.instance().getLogin().sendRequest(detailReq);
    }

    public static void requestSetFollow(long userId, boolean follow) {
        g.aa followReq = new g.aa(userId, follow);
        IProtoMgr.instance().getLogin().sendRequest(followReq);
    }
}
