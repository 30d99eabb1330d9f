/*
 * Event payload pairing an int group id with a long timestamp, both public and set by the
 * constructor.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GroupTimestampEvent extends BaseParam
{
    public int groupId;
    public long timestamp;

    public GroupTimestampEvent(int groupId, long timestamp)
    {
        this.groupId = groupId;
        this.timestamp = timestamp;
    }
}
