/*
 * Carries a type, uid, sid and a TreeMap from Long to Integer. Iterating ranks visits keys in
 * ascending order, and the map is kept by reference, not copied.
 */
package com.yy.a.velrilor.basesdk.channel.event;

import com.yy.app.velrilor.basesdk.event.BaseParam;

import java.util.TreeMap;

public class ChannelRankDetailMessage extends BaseParam {
    public int type;
    public TreeMap<Long, Integer> ranks;
    public long uid;
    public long sid;


    public ChannelRankDetailMessage(int type, TreeMap<Long, Integer> ranks, long uid, long sid) {
        this.type = type;
        this.ranks = ranks;
        this.uid = uid;
        this.sid = sid;
    }

}
