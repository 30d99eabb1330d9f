package com.yy.a.velrilor.basesdk.im.groupchat.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GroupChatEvent extends BaseParam {
}
