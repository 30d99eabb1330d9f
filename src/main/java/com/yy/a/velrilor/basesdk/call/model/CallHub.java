package com.yy.a.velrilor.basesdk.call.model;

public class CallHub {
}
