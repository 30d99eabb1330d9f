/*
 * Wraps a LiveBean together with the tab it came from and its position in that tab.
 * LiveListAdapter uses this to fill a card and to report which tab and slot was tapped;
 * getItemType always returns 1, the card layout.
 */
package com.yy.a.velrilor.main.live.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;

public class LiveItem implements MultiItemEntity {
    int tabType;
    int position;
    LiveBean liveBean;

    public int getTabType() {
        return tabType;
    }

    public int getPosition() {
        return position;
    }

    public LiveBean getLiveBean() {
        return liveBean;
    }

    public LiveItem(int tabType, int position, LiveBean liveBean) {
        this.tabType = tabType;
        this.position = position;
        this.liveBean = liveBean;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
