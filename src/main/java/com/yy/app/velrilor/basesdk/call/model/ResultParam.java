/*
 * Result payload pairing a numeric code with a message; both fields stay public and writable after
 * construction.
 */
package com.yy.app.velrilor.basesdk.call.model;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ResultParam extends BaseParam {
    public int code;
    public String message;

    public ResultParam(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
