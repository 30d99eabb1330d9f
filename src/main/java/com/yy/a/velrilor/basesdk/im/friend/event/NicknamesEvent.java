package com.yy.a.velrilor.basesdk.im.friend.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import java.util.Map;

public class NicknamesEvent extends BaseParam {
    public Map<Long, String> nicknames;
}
