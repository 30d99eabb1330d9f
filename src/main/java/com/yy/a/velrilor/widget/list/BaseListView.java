/*
 * A RecyclerView that forwards an item click listener to its adapter.
 */
package com.yy.a.velrilor.widget.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BaseListView extends RecyclerView {

    public BaseListView(Context context) {
        this(context, null);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An adapter extending BaseListAdapter must be set first; the cast fails on any other adapter.
     */
    public void setOnItemClickListener(BaseListAdapter.OnItemClickListener listener) {
        ((BaseListAdapter) getAdapter()).setOnItemClickListener(listener);
    }
}
