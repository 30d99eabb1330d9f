/*
 * Binds a mixed RecyclerView list of section headers (view type 0) and live-room cards (view type
 * 1) through the BaseRecyclerViewAdapterHelper multi-item adapter. Each entity reports its own
 * type through getItemType, and convert casts by that type, so LiveItem must keep returning 1 and
 * PkHeaderItem 0. Tapping a card's thumbnail reports statistics, enters the channel and logs an
 * analytics event that depends on the card's tab.
 */
package com.yy.a.velrilor.main.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.main.live.entity.LiveItem;
import com.yy.a.velrilor.main.live.entity.PkHeaderItem;
import com.yy.a.velrilor.stats.StatisReporter;

import java.util.List;

public class LiveListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "a";
    /**
     * Keeps the same list reference handed to the base adapter, so a change made through either
     * one is seen by both.
     */
    List<MultiItemEntity> items;

    public LiveListAdapter(List<MultiItemEntity> data) {
        super(data);
        items = data;
        // Ties type 0 to the header layout and type 1 to the card layout; the numbers must match
        // what PkHeaderItem.getItemType and LiveItem.getItemType return, or the casts below fail.
        this.addItemType(0, R.layout.layout_live_list_header);
        this.addItemType(1, R.layout.item_live_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Switching on the holder's view type keeps each cast matched to the layout that was
        // inflated for that holder.
        switch (helper.getItemViewType()) {
            case 1:
                LiveItem liveItem = (LiveItem) item;
                if (liveItem != null) {
                    helper.setText(R.id.tv_sid1, liveItem.getLiveBean().name);
                    helper.setText(R.id.tv_user_count1, String.valueOf(liveItem.getLiveBean().onlineCount));
                    ImageLoader2.loadImage(mContext, liveItem.getLiveBean().url, (ImageView) helper.getView(R.id.iv_thumb1));
                    // A new listener is set on every bind and replaces the one from the holder's
                    // previous item, so a recycled card always acts on the item it currently
                    // shows.
                    helper.getView(R.id.iv_thumb1).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Statistics are sent before navigation starts; the third argument is
                            // always 0L.
                            StatisReporter.reportHotLive(liveItem.getLiveBean().sid, liveItem.getLiveBean().ssid, 0L, liveItem.getLiveBean().userCount);
                            ChannelNavigator.enterChannel(mContext, liveItem.getLiveBean().tid, liveItem.getLiveBean().sid);
                            int type = ((LiveItem) item).getTabType();
                            int position = ((LiveItem) item).getPosition();
                            // Tab type 0 logs under the "wonderful" event names and any other
                            // value under "risingstar"; the position is sent as text, so position
                            // 3 is sent as "3".
                            if (type == 0) {
                                HiidoReporter.reportEventWithValue("homepage_wonderful_clickenterroom", String.valueOf(position));
                                HiidoReporter.reportEvent("homepage_wonderful_clickenteranyroom");
                            } else {
                                HiidoReporter.reportEventWithValue("homepage_risingstar_clickenterroom", String.valueOf(position));
                                HiidoReporter.reportEvent("homepage_risingstar_clickenteranyroom");
                            }
                        }
                    });
                }
                break;
            case 0:
                PkHeaderItem pkHeaderItem = (PkHeaderItem) item;
                TextView nameView = helper.getView(R.id.tv_name);
                if (pkHeaderItem != null) {
                    // Both branches set the splitter state because header views are recycled. Type
                    // 0 hides the splitter and shows the PK icon and title; any other type shows
                    // the splitter with the new-anchor icon and title.
                    if (pkHeaderItem.getType() == 0) {
                        helper.setGone(R.id.view_splitter, false);
                        nameView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.group_pk_icon),
                                null, null, null);
                        nameView.setText(mContext.getString(R.string.pk_live));
                    } else {
                        helper.setVisible(R.id.view_splitter, true);
                        nameView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.group_new_pk_anchor_icon),
                                null, null, null);
                        nameView.setText(mContext.getString(R.string.new_anchor));
                    }
                }
                break;
        }
    }
}
