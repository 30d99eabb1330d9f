package com.yy.androidlib.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/** Pull-to-refresh around an ExpandableListView (see PullToRefreshBase). */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs, new ExpandableListView(context));
    }

    public void setAdapter(ExpandableListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public ExpandableListAdapter getAdapter() {
        return getRefreshableView().getExpandableListAdapter();
    }

    /** A click on a group neither expands nor folds it. */
    public void setNoGroupExpand() {
        getRefreshableView().setOnGroupClickListener((parent, v, group, id) -> true);
    }

    public void expandAll() {
        ExpandableListView list = getRefreshableView();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
    }

    public void addHeadView(View header) {
        getRefreshableView().addHeaderView(header);
    }

    public boolean hasHeadView() {
        return getRefreshableView().getHeaderViewsCount() > 0;
    }
}
