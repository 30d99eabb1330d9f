package com.yy.a.velrilor.basesdk.mobilelive.bean;

public class UserInfo {
    public long uid;
    public String nick;
    public String portrait;
}
