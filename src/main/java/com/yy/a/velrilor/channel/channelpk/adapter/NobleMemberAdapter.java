/*
 * Shows noble members as portrait views in a RecyclerView, and each bound portrait carries the
 * member's uid as its view tag. setMembers replaces the whole list and redraws it. Tapping a
 * portrait reads the uid back from the tag and opens a user dialog for it, but only when the
 * view's context is a FragmentActivity.
 */
package com.yy.a.velrilor.channel.channelpk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.velrilor.R;
import com.yy.app.velrilor.basesdk.pk.bean.NobleItem;
import com.yy.a.velrilor.channel.common.CommonUserDialog;
import com.yy.a.velrilor.widget.pkchannel.NobleHeadView;

import org.jetbrains.annotations.NotNull;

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

    @NotNull
    @Override
    public NobleMemberViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_noble_member, null);
        return new NobleMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull NobleMemberViewHolder holder, int position) {
        fillMember(holder, position);
    }

    /**
     * A null entry in the list is skipped, and the holder's views are left as they already were.
     */
    private void fillMember(NobleMemberViewHolder viewHolder, int position) {
        final NobleItem member = members.get(position);
        if (member != null) {
            // The click listener in the holder casts this tag back to Long, so the tag must be set
            // here before any tap can open a dialog.
            viewHolder.portrait.setTag(member.uid);
            viewHolder.portrait.setNobleMember(member);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class NobleMemberViewHolder extends RecyclerView.ViewHolder {

        private NobleHeadView portrait;

        NobleMemberViewHolder(View itemView) {
            super(itemView);
            portrait = itemView.findViewById(R.id.noble_member_portrait);

            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long uid = (Long) (v.getTag());
                    Context context = v.getContext();
                    // The dialog's show call needs a FragmentActivity, so a tap from any other
                    // kind of context does nothing.
                    if (context instanceof androidx.fragment.app.FragmentActivity) {
                        CommonUserDialog.newInstance(context, uid, 0).show(((androidx.fragment.app.FragmentActivity) context));
                    }
                }
            });
        }
    }

    public void setMembers(List<NobleItem> members) {
        // The passed list becomes the backing list by reference, and every row is redrawn.
        this.members = members;
        notifyDataSetChanged();
    }
}
