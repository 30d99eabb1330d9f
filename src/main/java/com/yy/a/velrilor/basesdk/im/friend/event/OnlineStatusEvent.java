package com.yy.a.velrilor.basesdk.im.friend.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.Map;

public class OnlineStatusEvent extends BaseParam {
    public Map<Long, Byte> statuses;
}
