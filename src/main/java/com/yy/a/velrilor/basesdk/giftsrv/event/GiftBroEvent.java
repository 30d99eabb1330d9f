package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GiftBroEvent extends BaseParam {
    public GiftBroInfo giftBroInfo;
}
