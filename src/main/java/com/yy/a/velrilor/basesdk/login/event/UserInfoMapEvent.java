/*
 * BaseParam event carrying UserInfo objects keyed by uid; the map is held by reference.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.a.velrilor.basesdk.commbean.UserInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.Map;

public class UserInfoMapEvent extends BaseParam {
    public Map<Long, UserInfo> userInfos;

    public UserInfoMapEvent(Map<Long, UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

}
