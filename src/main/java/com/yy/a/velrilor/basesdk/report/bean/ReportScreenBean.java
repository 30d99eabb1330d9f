package com.yy.a.velrilor.basesdk.report.bean;

/**
 * Answer of a screenshot upload: result "0" and the uploaded file's data.
 */
public class ReportScreenBean {
    private String result;
    private Data data;

    public String getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    /**
     * The uploaded screenshot; its url is what the report carries.
     */
    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
