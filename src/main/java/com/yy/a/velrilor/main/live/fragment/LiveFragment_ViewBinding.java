/*
 * Connects LiveFragment's annotated fields to views found in the inflated layout and sends clicks
 * on the teenager-check view to onTeenagerCheckClick through a debouncing listener. The
 * constructor fills the fields; unbind clears them, removes the click listener and may run only
 * once.
 */
package com.yy.a.velrilor.main.live.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.main.live.widget.LiveSwipeBar;
import com.yy.a.velrilor.widget.HorizontalScrollableViewPager;

public class LiveFragment_ViewBinding implements Unbinder {
    private LiveFragment target;

    /**
     * Kept separately so unbind can still remove the click listener after target.teenagerCheck has
     * been set to null.
     */
    private View teenagerCheckView;

    @UiThread
    public LiveFragment_ViewBinding(final LiveFragment target, View source) {
        this.target = target;

        // Each description string names the field, and the method where there is one, in the error
        // raised when the view is missing from the layout.
        target.livePager = Utils.findRequiredViewAsType(source, R.id.live_pager, "field 'livePager'", HorizontalScrollableViewPager.class);
        target.liveSwipeBar = Utils.findRequiredViewAsType(source, R.id.live_swipe_bar, "field 'liveSwipeBar'", LiveSwipeBar.class);
        View view = Utils.findRequiredView(source, R.id.v_teenager_check, "field 'teenagerCheck' and method 'onTeenagerCheckClick'");
        target.teenagerCheck = view;
        teenagerCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTeenagerCheckClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveFragment target = this.target;
        // Setting target to null before clearing makes a second unbind throw instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.livePager = null;
        target.liveSwipeBar = null;
        target.teenagerCheck = null;

        teenagerCheckView.setOnClickListener(null);
        teenagerCheckView = null;
    }
}
