/*
 * Binds each LiveBean into a row whose layout id is given to the constructor. The row shows the
 * live name, the user count as text and a thumbnail loaded through ImageLoader2. A tap on the
 * thumbnail reports an event and then opens the channel by sid and ssid.
 */
package com.yy.a.velrilor.ent.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.hiido.HiidoReporter;

public class LiveItemAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {
    public LiveItemAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBean item) {
        helper.setText(R.id.tv_name, item.liveName);
        helper.setText(R.id.tv_user_count, String.valueOf(item.userCount));
        ImageLoader2.loadLiveIcon(mContext, item.thumb, (ImageView) helper.getView(R.id.iv_thumb));
        // The listener is replaced on every bind and captures the current item, so a recycled row
        // opens the channel of the bean it now shows.
        helper.getView(R.id.iv_thumb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiidoReporter.reportEvent("discover_clickenteranyfunroom");
                ChannelNavigator.openChannel(mContext, item.sid, item.ssid);
            }
        });
    }
}
