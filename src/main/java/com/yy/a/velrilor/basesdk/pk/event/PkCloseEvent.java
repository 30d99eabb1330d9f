package com.yy.a.velrilor.basesdk.pk.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * The anchor was banned and the PK closed; errMsg tells why.
 */
public class PkCloseEvent extends BaseParam {
    public String errMsg;

    public PkCloseEvent(String errMsg) {
        this.errMsg = errMsg;
    }
}
