/*
 * Wraps one PkPlayerRecord, set at construction and exposed read-only through getInfo.
 */
package com.yy.a.velrilor.channel.channelpk.syncbanner.model;

import com.yy.app.velrilor.basesdk.pk.bean.PkPlayerRecord;

public class BannerInfoHolder {
    private PkPlayerRecord info;

    public BannerInfoHolder(PkPlayerRecord info) {
        this.info = info;
    }

    public PkPlayerRecord getInfo() {
        return info;
    }
}
