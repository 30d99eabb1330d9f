package com.yy.a.velrilor.basesdk.pk.bean.pay;

public class RedShellInfo {
}
