package com.yy.a.velrilor.activity.singlelive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.a.appmodel.singlelive.model.HeatListItem;

import java.util.ArrayList;
import java.util.List;

/** The heat list's rows: each user's nick over the heat they brought. */
public class HeatListAdapter extends BaseAdapter {

    private final Context context;
    private List<HeatListItem> items = new ArrayList<>();

    public HeatListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<HeatListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HeatListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).uid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        HeatListItem item = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.nick);
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.valueOf(item.heat));
        return row;
    }
}
