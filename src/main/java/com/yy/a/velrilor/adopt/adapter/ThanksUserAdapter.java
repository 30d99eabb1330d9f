package com.yy.a.velrilor.adopt.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the users thanked at the end of a course, one cell each.
 */
public class ThanksUserAdapter extends RecyclerView.Adapter<ThanksUserAdapter.Holder> {

    private final Context context;
    private final List<String> users = new ArrayList<>();

    public ThanksUserAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> users) {
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine(true);
        return new Holder(name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
