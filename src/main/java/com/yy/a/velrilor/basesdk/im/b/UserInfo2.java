package com.yy.a.velrilor.basesdk.im.b;

public class UserInfo2 {
    public long uid;
}
