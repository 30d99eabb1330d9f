package com.yy.a.velrilor.basesdk.report.bean;

/**
 * Answer of a screenshot upload: result "0" and the uploaded file's data.
 */
public class ReportScreenBean {
    private String result;
    private String data;

    public String getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
