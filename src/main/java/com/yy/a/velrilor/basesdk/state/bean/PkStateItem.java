package com.yy.a.velrilor.basesdk.state.bean;

public class PkStateItem {
    public String uid;
}
