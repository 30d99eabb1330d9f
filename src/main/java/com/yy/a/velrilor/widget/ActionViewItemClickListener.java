/*
 * Forwards list item taps to the matching action item: the adapter entry at the tapped position is
 * cast to an action item and given the tapped view.
 */
package com.yy.a.velrilor.widget;

import android.view.View;
import android.widget.AdapterView;

class ActionViewItemClickListener implements AdapterView.OnItemClickListener {

    final ActionView actionView;

    ActionViewItemClickListener(ActionView actionView) {
        this.actionView = actionView;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionView.ActionItem item = (ActionView.ActionItem) actionView.getAdapter().getItem(position);
        item.onClick(view);
    }
}
