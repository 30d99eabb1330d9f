/*
 * Event payload of a group id with a start time and an end time; the constructor does not check
 * that startTime is at most endTime.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

public class GroupMsgRangeEvent extends BaseParam
{
    public int groupId;
    public long startTime;
    public long endTime;

    public GroupMsgRangeEvent(int groupId, long startTime, long endTime)
    {
        this.groupId = groupId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
