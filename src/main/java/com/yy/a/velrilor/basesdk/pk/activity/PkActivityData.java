package com.yy.a.velrilor.basesdk.pk.activity;

/**
 * leftData and rightData each hold one side. Either may be null. It is the PkActivityEvent the
 * PK room listens for.
 */
public class PkActivityData extends PkActivityEvent {
    public int count;

    public PkExtraParams leftData;
    public PkExtraParams rightData;

}
