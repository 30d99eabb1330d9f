/*
 * An expandable header item whose children are the rooms of one group; its tab type picks the
 * header icon and label, and selected decides whether the adapter shows the header row.
 */
package com.yy.a.velrilor.main.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LiveTabItem extends com.chad.library.adapter.base.entity.AbstractExpandableItem<LiveRoomItem> implements MultiItemEntity{
    public static final int TYPE_LIVE_TAB = 0;
    int tabType;

    public int getTabType() {
        return tabType;
    }

    public boolean isSelected() {
        return selected;
    }

    boolean selected;


    public LiveTabItem(int tabType, boolean selected) {
        this.tabType = tabType;
        this.selected = selected;
    }

    @Override
    public int getItemType() {
        return TYPE_LIVE_TAB;
    }
}
