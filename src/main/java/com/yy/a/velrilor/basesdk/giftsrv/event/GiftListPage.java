/*
 * Event parameter carrying a list of GiftInfo and an int total, both as public fields.
 */
package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;

import java.util.List;

public class GiftListPage extends BaseParam {
    public List<GiftInfo> gifts;
    public int total;
}
