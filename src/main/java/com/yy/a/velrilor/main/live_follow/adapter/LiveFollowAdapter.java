/*
 * Binds a list of followed anchors to item views in a RecyclerView and passes item clicks to a
 * single listener. One click listener, the adapter itself, is shared by every item view. Each bind
 * stores the item's position in the view's tag, and onClick reads that tag back to tell the
 * listener which item was tapped. setItems replaces the backing list with a copy and redraws
 * everything.
 */
package com.yy.a.velrilor.main.live_follow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.AnchorId;
import com.yy.core.velrilor.frameworks.utils.CollectionUtils;
import com.yy.a.velrilor.main.live_follow.widget.LiveFollowItemView;
import com.yy.velrilor.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The adapter is not generic, so onBindViewHolder casts each holder to the inner ViewHolder built
 * by createItemViewHolder.
 */
public class LiveFollowAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public List<AnchorId> items = new ArrayList<>();
    private OnItemClickListener listener = null;
    private Context context;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public LiveFollowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (null != this.listener) {
            // The tag is written in fillItemView, so a view must have been bound before its click
            // is handled.
            this.listener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * viewType is ignored: every row is a new LiveFollowItemView with the adapter as its click
     * listener.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LiveFollowItemView convertView = new LiveFollowItemView(context);
        convertView.setOnClickListener(this);
        return new ViewHolder(convertView);
    }

    public void bindItem(ViewHolder holder, int position) {
        fillItemView(holder, position, context);
    }

    private void fillItemView(ViewHolder holder, int position, Context context) {
        AnchorId anchorId = items.get(position);
        // A null entry at this position is skipped and the view is not bound.
        if (null == anchorId || null == holder) {
            return;
        }
        holder.itemView.setTag(position);
        holder.liveItemView.setUid(anchorId.uid);
        holder.subChannelView.setText(anchorId.subChannelName);
        String pastTime = TimeUtil.formatTimeAgo(anchorId.startTime);
        // The relative time from TimeUtil is placed into the live_past_time string template.
        String timePast = String.format(context.getString(R.string.live_past_time), pastTime);
        holder.startTimeView.setText(timePast);
        // A status of 1 hides the state label, while any other value shows it; a liveType of 2
        // likewise shows the mobile-live label.
        if (anchorId.status == 1L) {
            holder.stateView.setVisibility(View.INVISIBLE);
        } else {
            holder.stateView.setVisibility(View.VISIBLE);
        }
        if (anchorId.liveType == 2) {
            holder.mobileLiveView.setVisibility(View.VISIBLE);
        } else {
            holder.mobileLiveView.setVisibility(View.INVISIBLE);
        }
    }


    public void setItems(List<AnchorId> list) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setItems is called again.
        items = CollectionUtils.copyToList((Collection) list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the item view, cast to LiveFollowItemView, and the child views found by id, so binding
     * does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LiveFollowItemView liveItemView;
        TextView startTimeView;
        TextView titleView;
        TextView subChannelView;
        ImageView portraitView;
        TextView stateView;
        TextView mobileLiveView;

        ViewHolder(View itemView) {
            super(itemView);
            liveItemView = (LiveFollowItemView) itemView;
            //关注直播开始时间
            startTimeView = (TextView) this.itemView.findViewById(R.id.tv_start_time);
            //关注主播直播间名称
            titleView = (TextView) this.itemView.findViewById(R.id.tv_title);
            //子频道
            subChannelView = (TextView) this.itemView.findViewById(R.id.tv_sub_channel_name);
            //关注主播头像
            portraitView = (ImageView) this.itemView.findViewById(R.id.iv_portrait);
            //关注主播直播状态
            stateView = (TextView) this.itemView.findViewById(R.id.tv_state);
            //关注主播手机直播
            mobileLiveView = (TextView) this.itemView.findViewById(R.id.tv_mobile_live);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
