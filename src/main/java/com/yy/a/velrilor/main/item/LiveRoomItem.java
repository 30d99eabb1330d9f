/*
 * Wraps one live room's bean as a grid cell of type 1, along with the index of its tab group and
 * its position in that group.
 */
package com.yy.a.velrilor.main.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.a.velrilor.pk.live.httpApi.Response.BaseLiveBean;

public class LiveRoomItem implements MultiItemEntity {
    public static final int TYPE_LIVE_ROOM = 1;
    /**
     * The fragment's buildItems sets both indices, and the adapter's click handler reads them
     * back.
     */
    int groupIndex;
    int childIndex;
    BaseLiveBean liveBean;

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public BaseLiveBean getLiveBean() {
        return liveBean;
    }

    public LiveRoomItem(int groupIndex, int childIndex, BaseLiveBean liveBean) {
        this.groupIndex = groupIndex;
        this.childIndex = childIndex;
        this.liveBean = liveBean;

    }

    @Override
    public int getItemType() {
        return TYPE_LIVE_ROOM;
    }
}
