/*
 * Event that carries a single on-off flag for a personal setting.
 */
package com.yy.a.velrilor.basesdk.personal.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class PersonalSettingEvent extends BaseParam {
    public boolean enabled;

    public PersonalSettingEvent(boolean enabled){
        this.enabled=enabled;
    }
}
