package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * Game mode of the room and the operation on it.
 */
public class PkModeEvent extends BaseParam {
    public int mode;
    public int op;
    public String json;

    public PkModeEvent(int mode, int op, String json) {
        this.mode = mode;
        this.op = op;
        this.json = json;
    }
}
