/*
 * Unbounded in-memory map from uid to user info; putUserInfos merges a batch, overwriting same-uid
 * entries, and getUserInfo returns null on a miss.
 */
package com.yy.a.velrilor.kernel.login;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserInfoCache {
    private Map<Long, UserInfo> userInfos = new HashMap<>();

    public void putUserInfos(Map<Long, UserInfo> userInfos) {
        this.userInfos.putAll(userInfos);
    }

    public UserInfo getUserInfo(long uid) {
        return userInfos.get(uid);
    }
}
