package com.yy.a.velrilor.basesdk.mimi.bean;

public class MimiInfo {
}
