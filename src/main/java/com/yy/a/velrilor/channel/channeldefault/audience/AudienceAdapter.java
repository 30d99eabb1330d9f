/*
 * Shows channel users in a RecyclerView, one row per user with a role icon and nickname, kept
 * sorted by role. setUsers replaces the backing list and addUsers extends it. Both re-sort with
 * the shared comparator and redraw every row. Tapping a row opens that user's detail by uid.
 */
package com.yy.a.velrilor.channel.channeldefault.audience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.basesdk.channel.TypeInfo;
import com.yy.a.velrilor.channel.common.RoleIcon;
import com.yy.velrilor.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudienceAdapter extends RecyclerView.Adapter<AudienceAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference: after setUsers this is the caller's own list, which is then sorted in
     * place and grown by addUsers.
     */
    private List<TypeInfo.ChannelUserInfo> users;
    private Comparator<TypeInfo.ChannelUserInfo> comparator;

    public AudienceAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
        // Higher role first, null entries last
        comparator = new Comparator<TypeInfo.ChannelUserInfo>() {
            @Override
            public int compare(TypeInfo.ChannelUserInfo u1, TypeInfo.ChannelUserInfo u2) {
                // A null u1 returns -1, so null entries sort to the front of the list, ahead of
                // every user.
                if (u1 == null && u2 == null) {
                    return 0;
                }
                if (u1 == null) {
                    return -1;
                }
                if (u2 == null) {
                    return 1;
                }
                // Sorts descending by role: for roles 5 and 2 this returns 2 - 5 = -3, so the
                // role-5 user comes first.
                return u2.role - u1.role;
            }
        };
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindUser(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_audience, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public void bindUser(ViewHolder holder, int position) {
        TypeInfo.ChannelUserInfo user = users.get(position);
        // A null entry is shown blank and gets no click listener.
        if (user != null) {
            holder.nameView.setText(user.nick);
            holder.roleIcon.setImageResource(RoleIcon.INSTANCE.getIcon(user.role, user.gender == TypeInfo.ChannelUserInfo.Gender.Male));
            // The listener captures the user bound here, so a click opens this row's uid rather
            // than that of an earlier occupant of the recycled holder.
            holder.container.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityNavigator.openDetail(context, user.uid);
                                }
                            });
        } else {
            // Every field is reset because the holder is recycled and would otherwise still show
            // the previous user and respond to clicks for them.
            holder.nameView.setText("");
            holder.roleIcon.setImageDrawable(null);
            holder.container.setOnClickListener(null);
        }
    }

    public void setUsers(List<TypeInfo.ChannelUserInfo> users) {
        this.users = users;
        // Collections.sort is stable, so users with equal roles keep the order they had in the
        // given list.
        Collections.sort(this.users, comparator);
        notifyDataSetChanged();
    }

    public void addUsers(List<TypeInfo.ChannelUserInfo> users) {
        // New users join the existing list and the whole list is re-sorted, so a later page can
        // interleave with earlier rows instead of following them.
        this.users.addAll(users);
        Collections.sort(this.users, comparator);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView roleIcon;
        TextView nameView;
        RelativeLayout container;

        public ViewHolder(View v) {
            super(v);
            this.roleIcon = (ImageView) v.findViewById(R.id.iv_role);
            this.nameView = (TextView) v.findViewById(R.id.tv_title);
            this.container = (RelativeLayout) v.findViewById(R.id.container_view);
        }
    }
}
