package com.yy.a.velrilor.basesdk.pk.activity;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * leftData and rightData each hold one side. Either may be null.
 */
public class PkActivityData extends BaseParam{
    public int count;

    public PkExtraParams leftData;
    public PkExtraParams rightData;

}
