package com.yy.a.velrilor.basesdk.im.chat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ChatUpdateEvent extends BaseParam {
}
