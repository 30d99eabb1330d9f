package com.yy.androidlib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/** Pull-to-refresh around a ListView (see PullToRefreshBase). */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private ProgressBar footLoading;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ListView(context));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return getRefreshableView().getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void addHeaderView(View header) {
        getRefreshableView().addHeaderView(header);
    }

    public boolean hasHeaderView() {
        return getRefreshableView().getHeaderViewsCount() > 0;
    }

    /** Shows a loading spinner below the list's last item. */
    public void showFootLoading() {
        if (footLoading == null) {
            footLoading = new ProgressBar(getContext());
            getRefreshableView().addFooterView(footLoading, null, false);
        }
    }

    public void hideFootLoadView() {
        if (footLoading != null) {
            getRefreshableView().removeFooterView(footLoading);
            footLoading = null;
        }
    }
}
