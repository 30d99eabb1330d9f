/*
 * Opens the live list for a top-level tab when its group title view is tapped, using the parent
 * view's Context; owner is stored but onClick does not use it.
 */
package com.yy.velrilor.activity.live;

import android.view.View;
import android.view.ViewGroup;

import com.yy.a.appmodel.live.Tab;
import com.yy.app.velrilor.activity.NavigationUtil;

class TabGroupClickListener implements View.OnClickListener {

    final TabExpandableAdapter owner;
    final ViewGroup parent;
    final Tab tab;

    TabGroupClickListener(TabExpandableAdapter owner, ViewGroup parent, Tab tab) {
        this.owner = owner;
        this.parent = parent;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        // parent is the list view passed to getGroupView, so its context is the one hosting the
        // list.
        NavigationUtil.openLiveList(parent.getContext(), tab);
    }
}
