/*
 * Shows the portraits of a PK team's members, each drawn from the member's uid and level. The
 * first row shows a boss label when that member's power is above zero. setMembers replaces the
 * whole list. Tapping a portrait opens a user dialog for the uid stored in its tag, but only when
 * the view's context is a FragmentActivity.
 */
package com.yy.a.velrilor.channel.channelpk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelpk.bean.TeamMember;
import com.yy.a.velrilor.channel.common.CommonUserDialog;
import com.yy.a.velrilor.widget.pkchannel.NobleHeadView;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.TeamMemberViewHolder> {

    private Activity activity;
    private int teamType = 0;
    /**
     * Starts empty, so the adapter shows no rows until setMembers is called.
     */
    private List<TeamMember> members = new ArrayList<>();

    public TeamMemberAdapter(Activity activity, int teamType) {
        this.activity = activity;
        this.teamType = teamType;
    }

    @Override
    public TeamMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_combat_team_member, null);
        return new TeamMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeamMemberViewHolder holder, int position) {
        fillMember(holder, position);
    }

    private void fillMember(TeamMemberViewHolder viewHolder, int position) {
        final TeamMember member = members.get(position);
        if (member != null) {
            viewHolder.portrait.setTag(member.uid);
            viewHolder.portrait.setNobleByUid(member.uid, member.level);
            // Only the first row can get the label, and only if its power is positive, so a list
            // whose first member has power 0 shows no boss at all. INVISIBLE rather than GONE
            // keeps the label's space in the layout.
            if (position == 0 && member.power > 0) {
                viewHolder.bossLabel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bossLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class TeamMemberViewHolder extends RecyclerView.ViewHolder {

        private NobleHeadView portrait;
        private TextView bossLabel;

        TeamMemberViewHolder(View itemView) {
            super(itemView);

            portrait = itemView.findViewById(R.id.team_member_portrait);
            bossLabel = itemView.findViewById(R.id.team_member_boss);

            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Relies on fillMember having stored the uid as a Long tag before the tap.
                    long uid = (Long) (v.getTag());
                    Context context = v.getContext();
                    if (context instanceof androidx.fragment.app.FragmentActivity) {
                        CommonUserDialog.newInstance(context, uid, 0).show(((androidx.fragment.app.FragmentActivity) context));
                    }
                }
            });
        }
    }

    public void setMembers(List<TeamMember> members) {
        // The given list becomes the backing list directly, and every row is redrawn.
        this.members = members;
        notifyDataSetChanged();
    }
}
