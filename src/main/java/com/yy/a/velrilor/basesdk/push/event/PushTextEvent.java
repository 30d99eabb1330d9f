/*
 * Event carrying a text push as a key and value pair, both set by the constructor.
 */
package com.yy.a.velrilor.basesdk.push.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 文本推送的事件
 */
public class PushTextEvent extends BaseParam {

    /**
     * 文本消息
     */
    public String key;
    public String value;

    public PushTextEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
