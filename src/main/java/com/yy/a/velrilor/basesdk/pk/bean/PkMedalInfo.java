package com.yy.a.velrilor.basesdk.pk.bean;

public class PkMedalInfo {
    public int type;
    public int iconId;
}
