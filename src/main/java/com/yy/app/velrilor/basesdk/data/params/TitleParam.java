/*
 * Event payload holding one title string, fixed at construction and read through getValue; null is
 * kept as given.
 */
package com.yy.app.velrilor.basesdk.data.params;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class TitleParam extends BaseParam {
    private String value;

    public TitleParam(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
