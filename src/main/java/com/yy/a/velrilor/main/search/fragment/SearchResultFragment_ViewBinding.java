/*
 * Binds SearchResultFragment's loader: the constructor finds R.id.loading_animator as a
 * ServerLoadingViewAnimator and assigns it to serverLoadingViewAnimator, and unbind sets the field
 * back to null. Unbinding twice throws IllegalStateException, since the first call clears the
 * stored fragment.
 */
package com.yy.a.velrilor.main.search.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.ServerLoadingViewAnimator;

public class SearchResultFragment_ViewBinding implements Unbinder {
    private SearchResultFragment fragment;

    @UiThread
    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        this.fragment = target;

        target.serverLoadingViewAnimator = Utils.findRequiredViewAsType(source, R.id.loading_animator, "field 'serverLoadingViewAnimator'", ServerLoadingViewAnimator.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchResultFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        target.serverLoadingViewAnimator = null;
    }
}
