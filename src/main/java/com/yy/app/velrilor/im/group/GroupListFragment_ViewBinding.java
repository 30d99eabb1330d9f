/*
 * Connects a GroupListFragment to its recycler view and search layout. The search layout is also
 * given a debouncing click listener that calls onViewClicked(). That view is kept in clickView so
 * that unbind() can remove the listener as well as clear the fragment's fields. A second unbind()
 * throws IllegalStateException.
 */
package com.yy.app.velrilor.im.group;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class GroupListFragment_ViewBinding implements Unbinder {
    private GroupListFragment target;

    private View clickView;

    @UiThread
    public GroupListFragment_ViewBinding(final GroupListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.im_group_list, "field 'recyclerView'", RecyclerView.class);
        // One lookup serves both the searchView field and the click handler. castView then checks
        // that the view is a RelativeLayout.
        View clickclickView = Utils.findRequiredView(source, R.id.layout_search_group, "field 'searchView' and method 'onViewClicked'");
        target.searchView = Utils.castView(clickclickView, R.id.layout_search_group, "field 'searchView'", RelativeLayout.class);
        this.clickView = clickclickView;
        // The debouncing listener ignores further clicks until it re-enables itself on a later
        // main-thread message, so a double tap opens search only once.
        clickclickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.searchView = null;

        // Removing the listener drops the reference from the view back to the fragment.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
