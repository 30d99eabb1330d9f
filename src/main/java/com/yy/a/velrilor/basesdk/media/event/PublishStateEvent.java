package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PublishStateEvent extends BaseParam {
    public int state;
}
