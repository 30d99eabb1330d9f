package com.yy.a.velrilor.basesdk.im.f.a;

public class AssistRequest {
}
