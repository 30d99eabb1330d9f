package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GiftEvent extends BaseParam {
    public long channelId;
    public long targetId;
}
