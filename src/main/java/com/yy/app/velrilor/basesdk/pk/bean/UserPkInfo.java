package com.yy.app.velrilor.basesdk.pk.bean;

public class UserPkInfo {
}
