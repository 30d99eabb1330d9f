/*
 * Lists the users waiting in the mic queue, each row showing a 1-based queue number, a nickname
 * and a role badge. Only the first row shows a countdown, taken from the seconds value given to
 * setSeconds. Every setter triggers a redraw of the whole list.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.a.velrilor.R;
import com.yy.a.widget.ListBaseAdapter;
import com.yy.a.widget.RoleBadgeMapper;
import com.yy.sdk.TypeInfo;

import java.util.List;

public class MicQueueAdapter extends ListBaseAdapter<TypeInfo.ChannelUserInformation> {
    /**
     * Countdown for the first row; 0 or less hides it.
     */
    private int seconds;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MicQueueViewHolder holder;
        // A recycled view without a tag is rebuilt, so the holder cast only ever sees holders made
        // here.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_micq_item, viewGroup, false);
            holder = new MicQueueViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.listitemicon);
            holder.nick = (TextView) view.findViewById(R.id.listitemnick);
            holder.index = (TextView) view.findViewById(R.id.listitemindex);
            holder.time = (TextView) view.findViewById(R.id.listitemtime);
            view.setTag(holder);
        } else {
            holder = (MicQueueViewHolder) view.getTag();
        }
        if (i == 0 && seconds > 0) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(seconds + "s");
        } else {
            // INVISIBLE rather than GONE keeps the time field's space in the layout, so the row
            // does not shift when the countdown ends.
            holder.time.setVisibility(View.INVISIBLE);
        }

        TypeInfo.ChannelUserInformation micWaiting = getItem(i);
        holder.nick.setText(micWaiting.userInfo.nick);
        // Position i is shown as i + 1, so the first row reads as number 1.
        holder.index.setText(view.getContext().getString(R.string.message_micq_waiting, i + 1));
        TypeInfo.ChannelRole role = AppManager.INSTANCE.getChannelManager().getUserRole(micWaiting.userInfo.uid);
        // The badge lookup gets whether the user's gender is MALE.
        holder.icon.setImageResource(RoleBadgeMapper.INSTANCE.getBadgeResId(role, micWaiting.userInfo.gender == TypeInfo.Gender.MALE));

        return view;
    }

    @Override
    public void setItems(List<TypeInfo.ChannelUserInformation> data) {
        items = CollectionUtils.toList(data);
        notifyDataSetChanged();
    }

    public void setSeconds(int seconds) {
        // Each new value redraws all rows, although only row 0 uses it.
        this.seconds = seconds;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }


    static class MicQueueViewHolder {
        ImageView icon;
        TextView nick;
        TextView index;
        TextView time;
    }

}
