/*
 * Binds SearchRecommendFragment's list: the constructor finds R.id.lv_search_recommend as a
 * ListView and stores it in mSearchList, failing if it is missing. unbind clears the field, and a
 * second unbind throws IllegalStateException because the stored fragment is already null.
 */
package com.yy.a.velrilor.main.search.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class SearchRecommendFragment_ViewBinding implements Unbinder {
    private SearchRecommendFragment fragment;

    @UiThread
    public SearchRecommendFragment_ViewBinding(SearchRecommendFragment target, View source) {
        this.fragment = target;

        target.mSearchList = Utils.findRequiredViewAsType(source, R.id.lv_search_recommend, "field 'mSearchList'", ListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchRecommendFragment target = this.fragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        target.mSearchList = null;
    }
}
