/*
 * Event parameter holding only a public list of GiftInfo, with no count or paging field.
 */
package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;

import java.util.List;

public class GiftListResult extends BaseParam {
    public List<GiftInfo> gifts;
}
