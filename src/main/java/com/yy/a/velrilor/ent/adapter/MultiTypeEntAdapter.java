/*
 * Binds a mixed list of category headers and live rows through BaseMultiItemQuickAdapter. convert
 * switches on the holder's view type. Type 0 casts the item to EntCategoryItem, shows its title
 * and opens the more-live list on the more view. Type 1 casts it to EntLiveItem and binds its
 * LiveBean like a live row, opening the channel on a thumbnail tap. Items of each view type have
 * to be of the matching class, or the cast throws.
 */
package com.yy.a.velrilor.ent.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.ent.entity.EntCategoryItem;
import com.yy.a.velrilor.ent.entity.EntLiveItem;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.a.velrilor.hiido.HiidoReporter;
import com.yy.velrilor.utils.ActivityNavigator;

public class MultiTypeEntAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    protected MultiTypeEntAdapter() {
        // Starts with no data list, so items have to be supplied after construction.
        super(null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // Any view type other than 0 or 1 binds nothing.
        switch (helper.getItemViewType()) {
            // category header
            case 0:
                final EntCategoryItem category = (EntCategoryItem) item;
                helper.setText(R.id.tv_name, category.getTitle());
                // The listener captures this header's category, so the title, category id and type
                // are passed as they were at bind time.
                helper.getView(R.id.view_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openEntMoreLiveList(mContext, category.getTitle(), category.getCategoryId(), category.getType());
                    }
                });
                break;
            // live item
            case 1:
                EntLiveItem liveItem = (EntLiveItem) item;
                final LiveBean bean = liveItem.getLiveBean();
                // A live item without a bean leaves the row showing whatever it was last bound to.
                if (bean != null) {
                    helper.setText(R.id.tv_name, bean.liveName);
                    helper.setText(R.id.tv_user_count, String.valueOf(bean.userCount));
                    ImageLoader2.loadLiveIcon(mContext, bean.thumb, (ImageView) helper.getView(R.id.iv_thumb));
                    // The channel is opened first and the event is reported after it.
                    helper.getView(R.id.iv_thumb).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChannelNavigator.openChannel(mContext, bean.sid, bean.ssid);
                            HiidoReporter.reportEvent("discover_clickgame_enteranygameroom");
                        }
                    });
                }
                break;
        }
    }
}
