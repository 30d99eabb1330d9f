package com.yy.a.velrilor.basesdk.pk.bean;

/**
 * Channel banner config, fetched by app and key.
 */
public class BannerConfig {
}
