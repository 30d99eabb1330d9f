/*
 * Wraps a TreeMap from Long to Integer behind a getter; getRanks returns the stored map itself,
 * whose keys iterate in ascending order.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.TreeMap;

public class ChannelRankMessage extends BaseParam {
    private TreeMap<Long, Integer> ranks;

    public ChannelRankMessage(TreeMap<Long, Integer> ranks) {
        this.ranks = ranks;
    }

    public TreeMap<Long, Integer> getRanks() {
        return ranks;
    }
}
