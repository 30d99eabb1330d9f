/*
 * Handles a tap on a search row's delete icon. It looks up the row type at the captured position
 * in the adapter's items and calls the listener's removeSearchItems with 2 for a history row or 3
 * for a suggest row. Other types, or a missing listener, do nothing.
 */
package com.yy.velrilor.activity.live;

import android.view.View;

class SearchRemoveClickListener implements View.OnClickListener {

    final SearchHistoryAdapter adapter;
    final int position;

    SearchRemoveClickListener(SearchHistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position was captured at bind time, so items must still hold an entry at that index
        // when the tap arrives.
        if (adapter.items.get(position).type == SearchHistoryAdapter.TYPE_HISTORY &&
                adapter.listener != null) {
            adapter.listener.removeSearchItems(2);
        } else if (adapter.items.get(position).type == SearchHistoryAdapter.TYPE_SUGGEST &&
                adapter.listener != null) {
            adapter.listener.removeSearchItems(3);
        }
    }
}
