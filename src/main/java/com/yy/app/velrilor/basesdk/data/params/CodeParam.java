/*
 * Event payload carrying one public int code, set at construction.
 */
package com.yy.app.velrilor.basesdk.data.params;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class CodeParam extends BaseParam {
    public int code;

    public CodeParam(int code) {
        this.code = code;
    }
}
