package com.yy.a.velrilor.basesdk.call.bean;

public class SocialTruthsConfig {
}
