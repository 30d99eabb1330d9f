package com.yy.a.velrilor.widget.shortvideo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.appmodel.pojo.CommentItem;

/**
 * The short video's comments: one row per comment, the writer's nick and then the text.
 */
public class CommentAdapter extends BaseListAdapter<CommentItem> {

    private final Context context;

    /** The fragment manager is the page's; the rows open nothing on it. */
    public CommentAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        CommentItem comment = getItem(position);
        row.setText(TextUtils.isEmpty(comment.nickName) ? comment.content : comment.nickName + ": " + comment.content);
        return row;
    }
}
