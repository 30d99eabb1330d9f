/*
 * Event parameter carrying a single uid, left at zero until assigned.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class UidResult extends BaseParam {
    public long uid;
}
