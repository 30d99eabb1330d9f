package com.yy.a.velrilor.basesdk.pk.model;

public class PkAlert {
    public String message;
}
