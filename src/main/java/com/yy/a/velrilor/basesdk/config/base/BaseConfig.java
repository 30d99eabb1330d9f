package com.yy.a.velrilor.basesdk.config.base;

/**
 * Base of the configs fetched by app and key.
 */
public class BaseConfig {
}
