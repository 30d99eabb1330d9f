/*
 * Feeds a RecyclerView with one portrait cell per NobleItem in a list that can be replaced.
 * onCreateViewHolder and onBindViewHolder only delegate to the public createHolder and bindHolder,
 * so other code can reuse the same inflate and bind steps. setMembers swaps the whole list and
 * redraws every row.
 */
package com.yy.a.velrilor.channel.channelmultipk.topbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.NobleItem;
import com.yy.a.velrilor.widget.pkchannel.NobleHeadView;

import java.util.ArrayList;
import java.util.List;

public class NobleMemberAdapter extends RecyclerView.Adapter<NobleMemberAdapter.NobleMemberViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setMembers is first called.
     */
    private List<NobleItem> members = new ArrayList<>();

    public NobleMemberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public NobleMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(NobleMemberViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public NobleMemberViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_multi_channel_noble_member, null);
        return new NobleMemberViewHolder(view);
    }

    public void bindHolder(NobleMemberViewHolder holder, int position) {
        bindNobleMember(holder, position);
    }

    private void bindNobleMember(NobleMemberViewHolder holder, int position) {
        // A null entry skips binding, so the recycled holder keeps whatever its NobleHeadView last
        // showed.
        NobleItem item = members.get(position);
        if (item != null) {
            holder.noblePortrait.setNobleMember(item);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setMembers(List<NobleItem> members) {
        // Keeps a reference to the caller's list rather than a copy, so later edits the caller
        // makes to it appear only after another notify call.
        this.members = members;
        notifyDataSetChanged();
    }

    class NobleMemberViewHolder extends RecyclerView.ViewHolder {

        private NobleHeadView noblePortrait;

        public NobleMemberViewHolder(View itemView) {
            super(itemView);
            // Looks up the portrait view once per holder, so each bind only has to call
            // setNobleMember.
            noblePortrait = itemView.findViewById(R.id.noble_member_portrait);
        }
    }
}
