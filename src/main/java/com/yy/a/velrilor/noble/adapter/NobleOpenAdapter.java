/*
 * List adapter showing one text row per tab name. Every row inflates a center layout except the
 * last, which uses a bottom layout, and recycled rows carry a ViewHolder in their tag.
 */
package com.yy.a.velrilor.noble.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.velrilor.R;

public class NobleOpenAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private String[] tabNames;

    public NobleOpenAdapter(Context context, String[] tabNames) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tabNames = tabNames;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The two types, 0 and 1, give the list separate recycling pools, so a convertView always
        // comes from the same layout as the row asking for it.
        return 2;
    }

    // the last row uses the bottom layout
    @Override
    public int getItemViewType(int position) {
        // For three names, positions 0 and 1 get type 0 and position 2 gets type 1. A single name
        // is type 1.
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            if (type == 0) {
                view = inflater.inflate(R.layout.item_noble_page_open_center_layout, parent, false);
                // The inflated root itself is cast to TextView, so both row layouts need a
                // TextView as their root.
                holder.label = (TextView) view;
            } else {
                view = inflater.inflate(R.layout.item_noble_page_open_bottom_layout, parent, false);
                holder.label = (TextView) view;
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Text is set on both new and recycled rows, so a reused row never keeps an earlier name.
        holder.label.setText(tabNames[position]);

        return view;
    }

    private static class ViewHolder {
        public TextView label;
    }
}
