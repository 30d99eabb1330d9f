/*
 * Plain holder pairing a user id with that user's MimiEffectCfg, both public fields set once by
 * the constructor.
 */
package com.yy.a.velrilor.mimi.bannerview.model;

import com.yy.a.velrilor.basesdk.mimi.bean.MimiEffectCfg;

public class BannerItem {
    public long uid;
    public MimiEffectCfg detail;

    public BannerItem(long uid, MimiEffectCfg detail) {
        this.uid = uid;
        this.detail = detail;
    }
}
