/*
 * Event payload with one public list field and only the default constructor, so groups stays null
 * until a sender assigns it.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;
import com.yy.a.velrilor.basesdk.im.group.GroupInfo;

import java.util.List;

public class GroupListEvent extends BaseParam {
    public List<GroupInfo> groups;
}
