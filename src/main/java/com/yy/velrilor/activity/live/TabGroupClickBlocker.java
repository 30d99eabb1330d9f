/*
 * Returns true from onGroupClick for every group, consuming the click so a tap never collapses or
 * expands a group; TabsActivity relies on this to keep all groups open, and the stored activity is
 * not used here.
 */
package com.yy.velrilor.activity.live;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 阻止group点击的监听器，所有的group都不能点击
 */
class TabGroupClickBlocker implements ExpandableListView.OnGroupClickListener {

    final TabsActivity activity;

    TabGroupClickBlocker(TabsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
