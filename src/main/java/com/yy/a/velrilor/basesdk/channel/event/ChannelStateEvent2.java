package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChannelStateEvent2 extends BaseParam {
}
