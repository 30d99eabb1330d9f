package com.yy.a.velrilor.basesdk.im.session.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class SessionEvent extends BaseParam {
}
