package com.yy.a.velrilor.basesdk.pk.arp;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ARPLoadEvent extends BaseParam {
}
