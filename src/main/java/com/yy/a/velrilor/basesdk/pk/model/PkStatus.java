package com.yy.a.velrilor.basesdk.pk.model;

public class PkStatus {
    public long uid;
    public int status;
}
