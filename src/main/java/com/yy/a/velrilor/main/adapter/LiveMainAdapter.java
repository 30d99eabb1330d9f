package com.yy.a.velrilor.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.b_2;
import com.chad.library.adapter.base.e_2;
import com.chad.library.adapter.base.entity.c;
import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.main.live.adapter.LiveListAdapter;
import com.yy.a.velrilor.main.item.LiveRoomItem;
import com.yy.a.velrilor.main.item.LiveTabItem;

import java.util.List;

public class LiveMainAdapter extends b_2<c, e_2> {
    private final static String TAG = LiveListAdapter.class.getSimpleName();
    List<c> data;

    public LiveMainAdapter(List<c> data) {
        super(data);
        this.data = data;
        // Keys 0 and 1 must match the cases switched on below and the span sizes in
        // LiveMainFragment.
        d(0, R.layout.layout_live_list_header);
        d(1, R.layout.item_live_main);
    }

    @Override
    protected void a(e_2 helper, c item) {
        switch (helper.h()) {
            case 0:
                LiveTabItem tabItem = (LiveTabItem) item;
                TextView titleView = (TextView) helper.c(R.id.tv_name);
                if (tabItem != null) {
                    // Labels follow position, not source: group 0 is whichever list buildItems
                    // kept first, and every later group gets the trick-play title.
                    if (tabItem.getGroupIndex() == 0) {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(h.getResources().getDrawable(R.drawable.icon_trick_wonderful),null,null,null);
                        titleView.setText(h.getString(R.string.wonderful_live));
                        helper.b(R.id.view_splitter, false);
                    } else {
                        titleView.setCompoundDrawablesWithIntrinsicBounds(h.getResources().getDrawable(R.drawable.icon_tab_trick),null,null,null);
                        titleView.setText(h.getString(R.string.trick_play));
                        helper.c(R.id.view_splitter, true);
                    }

                }
                break;
            case 1:
                // This cast is safe only while type 1 is bound to LiveRoomItem entries.
                LiveRoomItem roomItem = (LiveRoomItem) item;
                if (item != null) {
                    helper.a(R.id.tv_sid1, roomItem.getLiveBean().getNick());
                    helper.a(R.id.tv_user_count1, String.valueOf(roomItem.getLiveBean().getOnline()));
                    ImageLoader2.loadImage(h, roomItem.getLiveBean().getLogo(), (ImageView) helper.c(R.id.iv_thumb1));
                    // A new listener is set on every bind, so a recycled view always joins the
                    // room it currently shows.
                    helper.c(R.id.iv_thumb1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ChannelNavigator.joinChannel(h, roomItem.getLiveBean().getSid(), roomItem.getLiveBean().getSsid());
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
