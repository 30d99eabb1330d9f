package com.yy.app.velrilor.basesdk.pk.bean;

/**
 * A PK config value.
 */
public class PkConfigItem {
    public String value;
    public int count;
}
