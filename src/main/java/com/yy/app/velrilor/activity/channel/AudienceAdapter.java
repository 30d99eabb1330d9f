/*
 * Keeps a channel's audience list sorted with higher roles and VIPs first, and shows all of it,
 * only the leading moderator slice, or only the trailing member slice. setItems and refresh both
 * sort the backing list, recompute the boundary index memberStart, and then re-apply the slice
 * picked by the last show call, which is kept in shown. The two slices are subList views of the
 * same sorted list split at memberStart, so they never overlap and together cover every entry.
 * Each row shows the nickname, styled by VIP status, and a badge chosen from the user's channel
 * role.
 */
package com.yy.app.velrilor.activity.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.appmodel.AppManager;
import com.yy.appmodel.sdk.util.CollectionUtils;
import com.yy.appmodel.util.ImConstants;
import com.yy.appmodel.util.LogUtil;
import com.yy.a.velrilor.R;
import com.yy.a.widget.ListBaseAdapter;
import com.yy.a.widget.RoleBadgeMapper;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AudienceAdapter extends ListBaseAdapter<TypeInfo.ChannelUserInformation> {

    /**
     * Index in the sorted audiences of the first entry treated as a member; entries before it form
     * the moderator slice, and it equals the size when none is found.
     */
    private int memberStart;

    /** Which part items shows: 0 all, 1 moderators, 2 members. */
    private int shown;

    /**
     * Backing list that is sorted in place; items points either to it or to a subList view of it.
     */
    private List<TypeInfo.ChannelUserInformation> audiences = new ArrayList<TypeInfo.ChannelUserInformation>();

    private Comparator<TypeInfo.ChannelUserInformation> order = new AudienceComparator(this);

    static class AudienceViewHolder {
        ImageView icon;
        TextView nick;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AudienceViewHolder holder;
        // A recycled view without a tag is rebuilt too, so the cast below only ever sees holders
        // set here.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_audience_item, viewGroup, false);
            holder = new AudienceViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.audienceicon);
            holder.nick = (TextView) view.findViewById(R.id.audiencenick);
            view.setTag(holder);
        } else {
            holder = (AudienceViewHolder) view.getTag();
        }

        TypeInfo.ChannelUserInformation audience = getItem(i);
        holder.nick.setText(audience.userInfo.nick);
        // The uid is narrowed to int for the VIP lookup.
        ImConstants.applyVipStyle(holder.nick, AppManager.INSTANCE.getVipManager().isVip((int) audience.userInfo.uid));

        TypeInfo.ChannelRole role = AppManager.INSTANCE.getChannelManager().getUserRole(audience.userInfo.uid);
        // The badge lookup gets the role from the channel manager and whether the gender value
        // equals 1.
        holder.icon.setImageResource(RoleBadgeMapper.INSTANCE.getBadgeResId(role, audience.userInfo.gender.getValue() == 1));
        return view;
    }

    @Override
    public void setItems(List<TypeInfo.ChannelUserInformation> data) {
        audiences = CollectionUtils.toList(data);
        // Sorting must come before re-applying the slice, so the subList views are cut from the
        // new list at the new memberStart.
        sortAudiences();
        showCurrent();
    }

    public void refresh() {
        sortAudiences();
        showCurrent();
    }

    public void showAll() {
        shown = 0;
        items = audiences;
        notifyDataSetChanged();
    }

    public void showModerators() {
        shown = 1;
        // Moderators are indices 0 to memberStart - 1; when memberStart is 0 this view is empty.
        items = audiences.subList(0, memberStart);
        notifyDataSetChanged();
    }

    public void showMembers() {
        shown = 2;
        items = audiences.subList(memberStart, audiences.size());
        notifyDataSetChanged();
    }

    /**
     * Re-applies the slice chosen by the last show call; any value other than 1 or 2 falls back to
     * all.
     */
    private void showCurrent() {
        if (shown == 1) {
            showModerators();
        } else if (shown == 2) {
            showMembers();
        } else {
            showAll();
        }
    }

    /**
     * sort the audiences and update memberStart.
     */
    private void sortAudiences() {
        // With zero or one entry nothing is sorted and memberStart is set to the size, so a lone
        // entry lands in the moderator slice and the member slice is empty.
        if (audiences.size() > 1) {
            try {
                // A failing sort is only logged; the list keeps its current order and memberStart
                // is still recomputed from it.
                Collections.sort(audiences, order);
            } catch (Exception e) {
                LogUtil.error(this, "audiences compare error!", e);
            }
            memberStart = findMemberStart(TypeInfo.ChannelRole.ChannelRoleMember);
        } else {
            memberStart = audiences.size();
        }
    }

    /**
     * find out the first channel member in the list sorted by channel role,
     * or the list size if there is none.
     */
    private int findMemberStart(TypeInfo.ChannelRole role) {

        // Returns the first index whose role value in the current channel is at most the member
        // role value; since the sort puts higher values first, every entry before it ranks above
        // member.
        int r = role.getValue();
        for (int start = 0; start < audiences.size(); start++) {
            // An entry with no role record for the current sid counts as ChannelRoleUnknown; if
            // several records match, the last one wins.
            TypeInfo.ChannelRole currentRole = TypeInfo.ChannelRole.ChannelRoleUnknown;
            for (int i = 0; i < audiences.get(start).roles.size(); i++) {
                if (audiences.get(start).roles.get(i).sid == AppManager.INSTANCE.getChannelManager().getCurrentSid()) {
                    currentRole = audiences.get(start).roles.get(i).role;
                }
            }
            if (r >= currentRole.getValue()) {
                return start;
            }
        }

        return audiences.size();
    }

}
