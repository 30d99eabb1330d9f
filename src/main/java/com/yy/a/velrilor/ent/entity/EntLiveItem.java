/*
 * Wraps a LiveBean as an entry for a multi-type adapter; the bean field is package-private and has
 * no setter here.
 */
package com.yy.a.velrilor.ent.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;

/**
 * getItemType() returns 1 for every instance.
 */
public class EntLiveItem implements MultiItemEntity {
    LiveBean liveBean;

    public LiveBean getLiveBean() {
        return liveBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
