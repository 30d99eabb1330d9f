package com.yy.a.velrilor.basesdk.mobilelive.bean;

public class ViewerInfo {
    public long uid;
}
