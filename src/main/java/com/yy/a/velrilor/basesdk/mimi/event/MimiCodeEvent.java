/*
 * Event payload pairing an integer code with a message string, both public and set by the
 * constructor.
 */
package com.yy.a.velrilor.basesdk.mimi.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MimiCodeEvent extends BaseParam {
    public int code;
    public String message;

    public MimiCodeEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
