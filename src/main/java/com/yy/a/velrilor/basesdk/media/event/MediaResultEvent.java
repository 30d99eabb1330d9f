/*
 * Event payload holding an integer type, an integer code and a message string, all public and set
 * by the constructor.
 */
package com.yy.a.velrilor.basesdk.media.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class MediaResultEvent extends BaseParam {
    public int type;
    public int code;
    public String message;

    public MediaResultEvent(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}
