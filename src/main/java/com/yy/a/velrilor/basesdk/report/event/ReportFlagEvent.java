/*
 * Event carrying a single boolean flag, set by the constructor.
 */
package com.yy.a.velrilor.basesdk.report.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 标识举报事件
 */
public class ReportFlagEvent extends BaseParam {

    /**
     * 标识
     */
    public boolean flag;

    public ReportFlagEvent(boolean flag) {
        this.flag = flag;
    }
}
