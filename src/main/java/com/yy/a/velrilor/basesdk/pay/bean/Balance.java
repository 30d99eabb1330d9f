package com.yy.a.velrilor.basesdk.pay.bean;

public class Balance {
}
