/*
 * Event carrying a push ID string, set by the constructor.
 */
package com.yy.a.velrilor.basesdk.push.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 推送ID的事件
 */
public class PushIdEvent extends BaseParam {

    /**
     * ID消息
     */
    public String id;

    public PushIdEvent(String id) {
        this.id = id;
    }
}
