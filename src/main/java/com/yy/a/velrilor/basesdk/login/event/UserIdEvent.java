/*
 * BaseParam event carrying one user id as a long.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class UserIdEvent extends BaseParam {
    public long uid;

    public UserIdEvent(long uid) {
        this.uid = uid;
    }
}
