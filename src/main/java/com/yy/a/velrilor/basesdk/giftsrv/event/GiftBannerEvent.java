package com.yy.a.velrilor.basesdk.giftsrv.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GiftBannerEvent extends BaseParam {
}
