package com.yy.a.velrilor.basesdk.pk.bean;

public class PkCombatInfo {
    public CombatTimeInfo timeInfo;
}
