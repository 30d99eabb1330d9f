package com.yy.a.velrilor.basesdk.pk.bean;

import java.util.List;

public class PkUserInfo {
    public long nobleId;
    public List<PkMedalInfo> medals;
}
