/*
 * Binds a two-type list for a grid of live rooms: group header rows built from LiveTabItem and
 * room cells built from LiveRoomItem. The constructor maps each item type to its layout, and
 * convert switches on the holder's view type to fill either a header or a room. Room cells load
 * the cover image and open the room's channel when the cover is tapped.
 */
package com.yy.a.velrilor.main.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.main.live.adapter.LiveListAdapter;
import com.yy.a.velrilor.main.item.LiveRoomItem;
import com.yy.a.velrilor.main.item.LiveTabItem;

import java.util.List;

public class LivePopularAdapter extends BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, BaseViewHolder> {

    private final static String TAG = LiveListAdapter.class.getSimpleName();
    List<com.chad.library.adapter.base.entity.MultiItemEntity> data;

    public LivePopularAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> data) {
        super(data);
        this.data = data;
        // The type constants match what each item's getItemType returns, so headers use
        // layout_live_list_header and rooms use item_live_main.
        addItemType(LiveTabItem.TYPE_LIVE_TAB, R.layout.layout_live_list_header);
        addItemType(LiveRoomItem.TYPE_LIVE_ROOM, R.layout.item_live_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case LiveTabItem.TYPE_LIVE_TAB:
                LiveTabItem liveTabItem = (LiveTabItem) item;
                TextView mTvName = helper.getView(R.id.tv_name);
                if (liveTabItem != null) {
                    // Selected headers show the tab row and unselected ones collapse it; the
                    // fragment builds unselected tab items for load-more responses.
                    if (liveTabItem.isSelected()) {
                        helper.setVisible(R.id.rl_live_tab, true);
                    } else {
                        helper.setGone(R.id.rl_live_tab, false);
                    }
                    // Tab type 0 shows the hot-live icon and label with the splitter hidden, and
                    // any other value shows the other label with the splitter visible. The
                    // fragment's buildItems adds at most one list, so it only produces type 0.
                    if (liveTabItem.getTabType() == 0) {
                        helper.setGone(R.id.view_splitter, false);
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_tab_hot_suggest), null, null, null);
                        mTvName.setText(mContext.getString(R.string.hot_live));
                    } else {
                        helper.setVisible(R.id.view_splitter, true);
                        mTvName.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_tab_trick), null, null, null);
                        mTvName.setText(mContext.getString(R.string.trick_play));
                    }
                }
                break;
            case LiveRoomItem.TYPE_LIVE_ROOM:
               final LiveRoomItem liveRoomItem = (LiveRoomItem) item;
                if (item == null) {
                    return;
                }
                helper.setText(R.id.tv_sid1, liveRoomItem.getLiveBean().getNick());
                helper.setText(R.id.tv_user_count1, String.valueOf(liveRoomItem.getLiveBean().getOnline()));
                ImageLoader2.loadImage(mContext, liveRoomItem.getLiveBean().getLogo(), (ImageView) helper.getView(R.id.iv_thumb1));
                helper.getView(R.id.iv_thumb1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sid and ssid are read from the bean when the tap happens, not when
                        // the cell is bound.
                        ChannelNavigator.enterChannel(mContext, liveRoomItem.getLiveBean().getSid(), liveRoomItem.getLiveBean().getSsid());
                        int groupIndex = liveRoomItem.getGroupIndex();
                        int childIndex = liveRoomItem.getChildIndex();
                    }
                });
                break;
        }
    }
}
