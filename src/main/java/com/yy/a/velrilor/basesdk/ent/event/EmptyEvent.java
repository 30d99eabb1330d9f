package com.yy.a.velrilor.basesdk.ent.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 空参数的通知
 */
public class EmptyEvent extends BaseParam {
}
