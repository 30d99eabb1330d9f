/*
 * Event pairing a boolean flag with a keyword and a message text; the constructor assigns all
 * three in parameter order.
 */
package com.yy.a.velrilor.basesdk.report.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 标识文本举报事件
 */
public class ReportFlagTextEvent extends BaseParam {

    /**
     * 标识
     */
    public boolean flag;

    /**
     * 关键字
     */
    public String key;

    /**
     * 消息
     */
    public String text;

    public ReportFlagTextEvent(boolean flag, String key, String text) {
        this.flag = flag;
        this.key = key;
        this.text = text;
    }
}
