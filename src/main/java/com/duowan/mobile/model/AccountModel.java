package com.duowan.mobile.model;

import com.yy.a.velrilor.basesdk.login.LoginUserInfo;
import com.yy.a.velrilor.basesdk.user.UserService;
import com.yy.a.velrilor.commgr.ComMgrImpl;

/**
 * The signed-in account as the older models read it (their uids are ints), over the login service.
 */
public final class AccountModel {

    private static final AccountModel INSTANCE = new AccountModel();

    private AccountModel() {
    }

    public static AccountModel getInstance() {
        return INSTANCE;
    }

    private static UserService userService() {
        return ComMgrImpl.getInstance().getComponentById(2, UserService.class);
    }

    public int getUid() {
        return (int) userService().getMyUid();
    }

    public int getMyUid() {
        return getUid();
    }

    public int getLoginUid() {
        return getUid();
    }

    public LoginUserInfo getLoginInfo() {
        return userService().getLoginInfo();
    }
}
