package com.yy.a.velrilor.main.item;

import com.chad.library.adapter.base.entity.c;

/**
 * Header item for one group of rooms; its room items are handed to it in buildItems.
 */
public class LiveTabItem extends com.chad.library.adapter.base.entity.a<LiveRoomItem> implements c{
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
    public int a() {
        return TYPE_LIVE_TAB;
    }
}
