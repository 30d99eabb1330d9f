/*
 * Pairs a PkBean with a long timestamp in public mutable fields set by the constructor.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner.model;

import com.yy.app.velrilor.basesdk.pk.bean.PkBean;

public class TimedPkBanner {
    public long timestamp;
    public PkBean pkBean;

    public TimedPkBanner(long timestamp, PkBean pkBean) {
        this.timestamp = timestamp;
        this.pkBean = pkBean;
    }
}
