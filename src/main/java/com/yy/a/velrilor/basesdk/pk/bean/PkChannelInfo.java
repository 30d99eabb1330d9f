package com.yy.a.velrilor.basesdk.pk.bean;

public class PkChannelInfo {
}
