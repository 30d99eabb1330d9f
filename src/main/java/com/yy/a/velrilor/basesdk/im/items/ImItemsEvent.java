/*
 * Wraps a list of UidTags in a BaseParam, keeping the list reference as passed.
 */
package com.yy.a.velrilor.basesdk.im.items;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group2.UidTags;

import java.util.List;

public class ImItemsEvent extends BaseParam {
    public List<UidTags> items;

    public ImItemsEvent(List<UidTags> items) {
        this.items = items;
    }
}
