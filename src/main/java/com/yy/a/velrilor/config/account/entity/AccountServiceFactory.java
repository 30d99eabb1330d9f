package com.yy.a.velrilor.config.account.entity;

import com.yy.a.velrilor.basesdk.component.Component;
import com.yy.a.velrilor.basesdk.component.ComponentTag;
import com.yy.a.velrilor.config.account.AccountManager;

public class AccountServiceFactory implements ComponentTag {
    public static Component create(Component host) {
        return new AccountManager(host);
    }
}
