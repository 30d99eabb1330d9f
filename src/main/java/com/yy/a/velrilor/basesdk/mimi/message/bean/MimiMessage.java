package com.yy.a.velrilor.basesdk.mimi.message.bean;

public class MimiMessage {
}
