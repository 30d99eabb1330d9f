package com.yy.a.velrilor.basesdk.report.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 文本举报事件
 */
public class ReportTextEvent extends BaseParam {

    /**
     * 文本
     */
    public String text;
}
