/*
 * Wraps a List of Long uids, keeping the caller's list reference; a null list is stored as is.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.List;

public class ChannelIdListMessage extends BaseParam {
    public List<Long> uids;
    public ChannelIdListMessage( List<Long> uids) {
        this.uids = uids;
    }
}
