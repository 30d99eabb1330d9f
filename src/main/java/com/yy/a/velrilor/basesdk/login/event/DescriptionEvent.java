/*
 * BaseParam event carrying a single description string, stored as passed.
 */
package com.yy.a.velrilor.basesdk.login.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class DescriptionEvent extends BaseParam{
    public String description;

    public DescriptionEvent(String description) {
        this.description = description;
    }
}
