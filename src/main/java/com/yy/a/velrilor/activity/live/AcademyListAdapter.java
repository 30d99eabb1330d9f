package com.yy.a.velrilor.activity.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrilor.adopt.bean.AdoptBean;
import com.velrilor.adopt.bean.AdoptListData;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.base.BaseListAdapter;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.velrilor.utils.ActivityNavigator;

/**
 * The academy's anchors in class now, two to a row (logo, title); a tap enters the anchor's
 * channel. While set empty the list shows one row saying no anchor is in class.
 */
public class AcademyListAdapter extends BaseListAdapter<AdoptListData> {

    private final Context context;
    private boolean empty;

    public AcademyListAdapter(Context context) {
        this.context = context;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return empty ? 1 : super.getCount();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return empty ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (empty) {
            TextView hint = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            hint.setText(R.string.adopt_no_class);
            return hint;
        }
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.addView(cell(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(cell(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        AdoptListData data = getItem(position);
        bind((LinearLayout) row.getChildAt(0), data.getLeft());
        row.getChildAt(1).setVisibility(data.isHasRight() ? View.VISIBLE : View.INVISIBLE);
        if (data.isHasRight()) {
            bind((LinearLayout) row.getChildAt(1), data.getRight());
        }
        return row;
    }

    private LinearLayout cell() {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView logo = new ImageView(context);
        logo.setAdjustViewBounds(true);
        cell.addView(logo);
        cell.addView(new TextView(context));
        return cell;
    }

    private void bind(LinearLayout cell, final AdoptBean anchor) {
        ImageLoader2.loadImage(context, anchor.getLogo(), (ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(anchor.getTitle());
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(context, anchor.getSid(), anchor.getSid(), 0);
            }
        });
    }
}
