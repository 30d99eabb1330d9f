package com.yy.a.velrilor.basesdk.mobilelive.bean;

public class LiveUserInfo {
    public long uid;
    public String nick;
    public String portrait;
}
