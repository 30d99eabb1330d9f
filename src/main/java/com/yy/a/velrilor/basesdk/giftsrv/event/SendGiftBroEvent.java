package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfo;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftBroInfoData;
import com.yy.app.velrilor.basesdk.event.BaseParam;

public class SendGiftBroEvent extends BaseParam {
    public GiftBroInfo giftBroInfo;
    public GiftBroInfoData data;
}
