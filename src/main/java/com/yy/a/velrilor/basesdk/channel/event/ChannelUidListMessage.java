/*
 * Carries a List of Long uids; it has the same shape as ChannelIdListMessage but is a distinct
 * class.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.List;

public class ChannelUidListMessage extends BaseParam {
    public List<Long> uids;
    public ChannelUidListMessage( List<Long> uids) {
        this.uids = uids;
    }
}
