/*
 * Event that carries one PushMessage as a BaseParam subtype; the constructor stores the reference
 * it is given.
 */
package com.yy.a.velrilor.basesdk.push.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.push.bean.PushMessage;

public class PushMessageEvent extends BaseParam {

    /**
     * 推送消息
     */
    public PushMessage message;

    public PushMessageEvent(PushMessage message) {
        this.message = message;
    }
}
