/*
 * BaseParam event carrying one uid as a long.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class LoginUidEvent extends BaseParam {
    public long uid;

    public LoginUidEvent(long uid) {
        this.uid = uid;
    }
}
