package com.yy.a.velrilor.activity.live;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilor.adopt.httpApi.response.AdoptAttendListResponse;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.appmodel.util.DisplayUtils;

/**
 * The anchors the user adopted: one row per anchor, its logo and then its nick.
 */
public class AttendAdapter extends BaseListAdapter<AdoptAttendListResponse> {

    private final Context context;

    public AttendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int size = DisplayUtils.dpToPx(context, 48);
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(context));
        }
        AdoptAttendListResponse anchor = getItem(position);
        ImageLoader2.loadDefaultHead(context, anchor.getLogo(), (ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(anchor.getNick());
        return row;
    }
}
