/*
 * Event parameter wrapping a Long-keyed map of GroupDetail; the constructor keeps the caller's map
 * reference, not a copy.
 */
package com.yy.a.velrilor.basesdk.im.group.message;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group2.GroupDetail;

import java.util.Map;

public class GroupDetailMapResult extends BaseParam {
    public Map<Long, GroupDetail> details;

    public GroupDetailMapResult(Map<Long, GroupDetail> details) {
        this.details = details;
    }
}
