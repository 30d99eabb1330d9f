package com.yy.actmidwareui.model;

import java.util.Map;

/**
 * A message passed through to an activity page: the JSON text for the page and the data that
 * names its page ("tag_ActName").
 */
public class JsResult2 {

    public String message;
    public Map<String, String> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JsResult2{message='" + message + "', data=" + data + '}';
    }
}
