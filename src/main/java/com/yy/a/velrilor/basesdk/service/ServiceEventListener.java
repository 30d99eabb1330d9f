package com.yy.a.velrilor.basesdk.service;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 事件回调接口
 */
public interface ServiceEventListener {

    /**
     * 事件回调
     */
    void onEvent(BaseParam event);

}
