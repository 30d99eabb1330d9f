package com.yy.a.velrilor.basesdk.report.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Result of a chat report.
 */
public class ReportResultEvent extends BaseParam {
    public int resCode;
    public long uid;
    public long uploadUid;
    public String serial;
    public String message;

    public ReportResultEvent(int resCode, long uid, long uploadUid, String serial, String message) {
        this.resCode = resCode;
        this.uid = uid;
        this.uploadUid = uploadUid;
        this.serial = serial;
        this.message = message;
    }
}
