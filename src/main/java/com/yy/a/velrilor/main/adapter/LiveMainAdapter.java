/*
 * Binds a flat list of section headers and room tiles into one RecyclerView using two view types
 * registered in the constructor. Type 0 items are LiveTabItem headers, whose title, icon and
 * splitter visibility depend on the tab type. Type 1 items are LiveRoomItem tiles that show a
 * room's nick, online count and logo, and join the room's channel on a logo click.
 */
package com.yy.a.velrilor.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.main.live.adapter.LiveListAdapter;
import com.yy.a.velrilor.main.item.LiveRoomItem;
import com.yy.a.velrilor.main.item.LiveTabItem;

import java.util.List;

public class LiveMainAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final static String TAG = LiveListAdapter.class.getSimpleName();
    /**
     * Holds the same list object that is passed to the superclass constructor; the constructor
     * does not copy it.
     */
    List<MultiItemEntity> data;

    public LiveMainAdapter(List<MultiItemEntity> data) {
        super(data);
        this.data = data;
        // View type 0 is the section header and type 1 the room tile; these numbers must match the
        // cases in convert and the span lookup in LiveMainFragment.
        addItemType(0, R.layout.layout_live_list_header);
        addItemType(1, R.layout.item_live_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                LiveTabItem tabItem = (LiveTabItem) item;
                TextView titleView = (TextView) helper.getView(R.id.tv_name);
                if (tabItem != null) {
                    // Tab type 0 uses the wonderful-live title and hides the splitter with
                    // setGone(false); any other tab type uses the trick-play title and shows the
                    // splitter.
                    if (tabItem.getTabType() == 0) {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_trick_wonderful),null,null,null);
                        titleView.setText(mContext.getString(R.string.wonderful_live));
                        helper.setGone(R.id.view_splitter, false);
                    } else {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_tab_trick),null,null,null);
                        titleView.setText(mContext.getString(R.string.trick_play));
                        helper.setVisible(R.id.view_splitter, true);
                    }

                }
                break;
            case 1:
                LiveRoomItem roomItem = (LiveRoomItem) item;
                if (item != null) {
                    helper.setText(R.id.tv_sid1, roomItem.getLiveBean().getNick());
                    // The online count is shown as its plain decimal string, e.g. 1234 becomes
                    // "1234".
                    helper.setText(R.id.tv_user_count1, String.valueOf(roomItem.getLiveBean().getOnline()));
                    ImageLoader2.loadImage(mContext, roomItem.getLiveBean().getLogo(), (ImageView) helper.getView(R.id.iv_thumb1));
                    // The listener is set again on every bind because holders are recycled, so
                    // each click uses the roomItem captured for the tile now on screen.
                    helper.getView(R.id.iv_thumb1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChannelNavigator.joinChannel(mContext, roomItem.getLiveBean().getSid(), roomItem.getLiveBean().getSsid());
                            roomItem.getGroupIndex();
                            roomItem.getChildIndex();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
