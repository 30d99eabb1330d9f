package com.yy.a.velrilor.basesdk.im.session.a;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class SessionItem extends BaseParam {
}
