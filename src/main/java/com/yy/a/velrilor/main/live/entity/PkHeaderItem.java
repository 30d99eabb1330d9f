/*
 * Header entity for LiveListAdapter. getItemType always returns 0, the header layout, and type 0
 * selects the PK header text and icon while any other value selects the new-anchor ones.
 */
package com.yy.a.velrilor.main.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PkHeaderItem extends com.chad.library.adapter.base.entity.AbstractExpandableItem<LiveItem> implements MultiItemEntity {

    int type;

    public int getType() {
        return type;
    }

    public PkHeaderItem(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
