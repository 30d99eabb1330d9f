/*
 * Lists the users waiting in a channel's mic queue, one row each. Each row shows the user's nick,
 * a 1-based queue number, and a role icon chosen by role and gender. A countdown label appears
 * only on the first row. setItems, setCountdown and updateUserInfo each change adapter state and
 * then call notifyDataSetChanged, so the list redraws from the new state.
 */
package com.yy.a.velrilor.channel.channeldefault.micqueue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.channel.common.RoleIcon;

import java.util.List;
import java.util.Map;
import java.util.ArrayList;

public class MicQueueAdapter extends BaseListAdapter<TypeInfo.ChannelUserInfo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MicViewHolder holder;
        // A recycled view that has no holder tag is inflated again instead of being cast, so the
        // cast below only ever sees a tag this method set.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_micq, parent, false);
            holder = new MicViewHolder();
            holder.roleIcon = (ImageView) convertView.findViewById(R.id.iv_mic_role);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_mic_name);
            holder.noView = (TextView) convertView.findViewById(R.id.tv_mic_no);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_mic_time);
            convertView.setTag(holder);
        } else {
            holder = (MicViewHolder) convertView.getTag();
        }
        // Only the head of the queue shows the timer, and only while it is positive. For example,
        // countdown 12 shows "12s", while 0 or any negative value hides it. INVISIBLE rather than
        // GONE keeps the row layout the same either way.
        if (position == 0 && countdown > 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(countdown + "s");
        } else {
            holder.timeView.setVisibility(View.INVISIBLE);
        }

        final TypeInfo.ChannelUserInfo channelUserInfo = getItem(position);
        holder.nameView.setText(channelUserInfo.nick);
        // The number comes from the row position, not from the user, so the first row reads 1 and
        // the numbers shift whenever the list changes.
        holder.noView.setText(convertView.getContext().getString(R.string.str_no, position + 1));
        holder.roleIcon.setImageResource(
                RoleIcon.INSTANCE.getIcon(channelUserInfo.role,
                        channelUserInfo.gender == TypeInfo.ChannelUserInfo.Gender.Male
                )
        );
        return convertView;
    }

    @Override
    public void setItems(List<TypeInfo.ChannelUserInfo> items) {
        // A null list is swapped for an empty one, so the adapter never stores null.
        items = items != null ? items : new ArrayList<>();
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Seconds left for the first user in the queue; 0 or less hides the label.
     */
    private int countdown;

    public void setCountdown(int countdown) {
        this.countdown = countdown;
        notifyDataSetChanged();
    }

    /**
     * Updates queue entries in place from the map keyed by uid. Entries missing from the map keep
     * their old values; only nick, joinTime, role and gender are copied.
     */
    public void updateUserInfo(Map<Long, TypeInfo.ChannelUserInfo> allUserInfo) {
        // The map must not be null, since get is called on it for each entry. The entries are
        // changed in place, so any other holder of these objects sees the new values too.
        for (TypeInfo.ChannelUserInfo micSequenceUser : getItems()) {
            final TypeInfo.ChannelUserInfo ui = allUserInfo.get(micSequenceUser.uid);
            if (ui != null) {
                micSequenceUser.nick = ui.nick;
                micSequenceUser.joinTime = ui.joinTime;
                micSequenceUser.role = ui.role;
                micSequenceUser.gender = ui.gender;
            }
        }
        // A single redraw runs after all entries are merged, not one per entry.
        notifyDataSetChanged();
    }

    /**
     * Caches the four child views found when a row is inflated, so recycled rows skip
     * findViewById.
     */
    static class MicViewHolder {
        ImageView roleIcon;
        TextView nameView;
        TextView noView;
        TextView timeView;
    }
}
