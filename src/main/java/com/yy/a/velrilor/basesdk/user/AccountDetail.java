package com.yy.a.velrilor.basesdk.user;

public class AccountDetail {
}
