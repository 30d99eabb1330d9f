package com.yy.a.velrilor.channel.channelpk.bean;

import org.json.JSONObject;

/**
 * The gift pack server's answer to an obtain request: whether it succeeded, its text, code and
 * the data holding the obtained props.
 */
public class HttpResponseGiftPack {
    private boolean result;
    private String desc;
    private JSONObject data;
    private int code;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "HttpResponseGiftPack{" +
                "result=" + result +
                ", desc='" + desc + '\'' +
                ", data=" + data +
                ", code=" + code +
                '}';
    }
}
