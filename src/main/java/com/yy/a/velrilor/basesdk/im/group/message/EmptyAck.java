/*
 * Event parameter with no fields of its own beyond BaseParam.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class EmptyAck extends BaseParam {
}
