/*
 * BaseParam event carrying a single string value.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class ValueEvent extends BaseParam {
    public String value;

    public ValueEvent(String value) {
        this.value = value;
    }
}
