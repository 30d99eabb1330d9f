/*
 * Event type without fields; only its class carries meaning.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MimiEmptyEvent extends BaseParam {
}
