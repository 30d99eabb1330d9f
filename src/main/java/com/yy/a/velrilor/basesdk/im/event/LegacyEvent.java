/*
 * A deprecated, empty BaseParam subclass that adds no fields or behavior.
 */
package com.yy.a.velrilor.basesdk.im.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

@Deprecated
public class LegacyEvent extends BaseParam {
    public LegacyEvent() {
    }
}
