package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.List;

public class GiftConfigEvent extends BaseParam {
    public List<GiftInfo> gifts;
}
