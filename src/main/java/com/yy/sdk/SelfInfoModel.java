package com.yy.sdk;

import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * The signed-in user as the older screens read it: the login service's uid, nickname and portrait.
 */
public final class SelfInfoModel {

    private SelfInfoModel() {
    }

    private static UserService userService() {
        return ComMgrImpl.getInstance().getComponentById(2, UserService.class);
    }

    public static long uid() {
        return userService().getMyUid();
    }

    public static String nickName() {
        return userService().getMyInfo().nickName;
    }

    public static String getMyProtrait1x1() {
        return userService().getMyInfo().getAvatarLogo();
    }
}
