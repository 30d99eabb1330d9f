package com.yy.a.velrilor.basesdk.im.friend.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class FriendEvent extends BaseParam {
}
