package com.yy.a.velrilor.adopt.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.a.velrilor.basesdk.commbean.ChannelText;

import java.util.List;

/**
 * The adopt room's comment list: one row per channel text, the sender's nick and then the text.
 */
public class CommentAdapter extends BaseListAdapter<ChannelText> {

    private final Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void addComments(List<ChannelText> added) {
        items.addAll(added);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChannelText comment = getItem(position);
        row.setText(TextUtils.isEmpty(comment.nickName) ? comment.text : comment.nickName + ": " + comment.text);
        return row;
    }
}
