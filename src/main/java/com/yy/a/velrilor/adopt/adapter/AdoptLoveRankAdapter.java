package com.yy.a.velrilor.adopt.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrilor.adopt.pojo.AdoptPositionInfo;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.appmodel.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A team's love rank: the users' avatars in a row, in rank order.
 */
public class AdoptLoveRankAdapter extends RecyclerView.Adapter<AdoptLoveRankAdapter.Holder> {

    private final Context context;
    private final List<AdoptPositionInfo> users = new ArrayList<>();

    public AdoptLoveRankAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AdoptPositionInfo> ranked) {
        users.clear();
        users.addAll(ranked);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DisplayUtils.dpToPx(context, 24);
        ImageView avatar = new ImageView(context);
        avatar.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(avatar);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageLoader2.loadDefaultHead(context, users.get(position).getM_logo(), (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView avatar) {
            super(avatar);
        }
    }
}
