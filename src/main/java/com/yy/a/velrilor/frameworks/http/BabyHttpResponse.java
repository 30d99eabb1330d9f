package com.yy.a.velrilor.frameworks.http;

import java.util.List;

/**
 * Body of the hot-channel list answers: a result code, the list, the start of the next page and
 * the server's debug text.
 */
public class BabyHttpResponse<T> {

    private int code;
    private int start;
    private String debugInfo;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
