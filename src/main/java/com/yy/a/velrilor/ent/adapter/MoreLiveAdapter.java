/*
 * Feeds a RecyclerView from a list of LiveBean that the adapter keeps itself. onCreateViewHolder
 * inflates item_ent_more_live into a MoreLiveViewHolder, and onBindViewHolder fills the icon,
 * title, display sid, user count and start time. The bound bean is stored as the row's tag, where
 * the holder's single click listener finds it to open the channel. setItems either appends or
 * replaces the list and refreshes the whole view.
 */
package com.yy.a.velrilor.ent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.app.velrilor.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class MoreLiveAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * setItems copies the elements into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<LiveBean> items = new ArrayList<>();

    public MoreLiveAdapter(Context context) {
        this.context = context;
    }

    public MoreLiveViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_ent_more_live, parent, false);
        return new MoreLiveViewHolder(itemView);
    }

    public void bindItemViewHolder(final MoreLiveViewHolder holder, int position) {
        final LiveBean liveBean = items.get(position);
        // A null entry skips binding, so the holder keeps the views and tag from its last bind.
        if (liveBean != null) {
            String thumb = liveBean.getIconUrl();
            ImageLoader2.loadChannelIcon(context, thumb, holder.thumbView);
            holder.titleView.setText(liveBean.name());
            holder.sidView.setText(String.valueOf(liveBean.getDisplaySid()));
            holder.userCountView.setText(String.valueOf(liveBean.userCount));
            holder.timeView.setText(liveBean.getStartTimeString());
            // The click listener is made once per holder, so this tag is the only way it learns
            // which bean the row currently shows.
            holder.itemView.setTag(liveBean);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MoreLiveViewHolder) holder, position);
    }

    /**
     * A null list is ignored with no refresh, while an empty one clears the rows unless it is a
     * load-more call. For example, with 10 items, loading more with 5 gives 15, and a replace with
     * 5 gives 5.
     */
    public void setItems(List<LiveBean> items, boolean isLoadMore) {
        if (items != null) {
            if (isLoadMore) {
                this.items.addAll(items);
            } else {
                this.items.clear();
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so the click listener can use the adapter's context.
     */
    public class MoreLiveViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view that is passed to super, and the click listener reads the tag from
         * it.
         */
        public View itemView;
        ImageView thumbView;
        TextView titleView;
        TextView sidView;
        TextView userCountView;
        TextView timeView;

        public MoreLiveViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbView = itemView.findViewById(R.id.iv_thumb);
            titleView = itemView.findViewById(R.id.tv_title);
            sidView = itemView.findViewById(R.id.tv_sid);
            userCountView = itemView.findViewById(R.id.tv_user_count);
            timeView = itemView.findViewById(R.id.tv_time);
            userCountView = itemView.findViewById(R.id.tv_user_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is read at click time rather than captured, so a recycled holder
                    // opens whatever was last bound to it.
                    LiveBean bean = (LiveBean) MoreLiveViewHolder.this.itemView.getTag();
                    ChannelNavigator.openChannel(context, bean.sid, bean.ssid);
                }
            });
        }
    }
}
