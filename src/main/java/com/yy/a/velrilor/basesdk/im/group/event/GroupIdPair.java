/*
 * Event payload holding two long group ids, a from and a to, stored as given with no check that
 * they differ.
 */
package com.yy.a.velrilor.basesdk.im.group.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

/**
 * 跳转群Id对
 */
public class GroupIdPair extends BaseParam{
    public long fromId;
    public long toId;

    public GroupIdPair(long fromId, long toId){
        this.fromId = fromId;
        this.toId = toId;
    }
}
