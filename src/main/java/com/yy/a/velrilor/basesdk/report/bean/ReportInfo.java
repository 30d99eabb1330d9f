/*
 * One report's type, content and extra note; content and extra default to empty strings, type to
 * null.
 */
package com.yy.a.velrilor.basesdk.report.bean;

public class ReportInfo {

    /**
     * 举报类型
     */
    public String type;

    /**
     * 举报内容
     */
    public String content = "";

    /**
     * 举报额外标注
     */
    public String extra = "";
}
