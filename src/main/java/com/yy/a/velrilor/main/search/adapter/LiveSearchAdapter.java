/*
 * Fills list rows for live search results, where each row shows a thumbnail, a name, a display sid
 * and a user count taken from one LiveBean. A row is built once from a layout and then reused
 * through a holder kept in the view's tag, so binding only has to set new values.
 */
package com.yy.a.velrilor.main.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.app.velrilor.image.ImageLoader2;

public class LiveSearchAdapter extends BaseListAdapter<LiveBean> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LiveViewHolder holder;
        Context context = parent.getContext();
        // A recycled view that has no tag is treated like no view at all, so every row used below
        // carries a LiveViewHolder tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new LiveViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_search_live, null);
            holder.thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.sid = (TextView) view.findViewById(R.id.tv_sid);
            holder.userCount = (TextView) view.findViewById(R.id.tv_user_count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LiveViewHolder) view.getTag();
        }

        LiveBean live = getItem(position);
        // A null item skips binding, so a reused row keeps whatever the previous item put into it.
        if (live != null) {
            ImageLoader2.loadSearchIcon(context, live.getIconUrl(), holder.thumb);
            holder.title.setText(live.name());
            holder.sid.setText(String.valueOf(live.getDisplaySid()));
            holder.userCount.setText(String.valueOf(live.userCount));
        }
        return view;
    }

    static class LiveViewHolder {
        ImageView thumb;
        TextView title;
        TextView sid;
        TextView userCount;
    }
}
