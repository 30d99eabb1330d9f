package com.yy.a.velrilor.basesdk.ent.bean;

public class EntBean {
}
