package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/** 仅用来通知状态 */
public class EmptyResult extends BaseParam {
}
