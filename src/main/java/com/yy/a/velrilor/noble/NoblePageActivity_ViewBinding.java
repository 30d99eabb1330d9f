/*
 * Finds the three required views in the source view by id, casts each to its declared type, and
 * stores them in the activity's bound fields. unbind clears those fields and detaches the target.
 */
package com.yy.a.velrilor.noble;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.PagerSlidingTabStrip;

public class NoblePageActivity_ViewBinding implements Unbinder {
    private NoblePageActivity target;

    @UiThread
    public NoblePageActivity_ViewBinding(NoblePageActivity target, View source) {
        this.target = target;

        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_noble, "field 'indicatorView'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_noble, "field 'viewPager'", ViewPager.class);
        target.bottomViewContainer = Utils.findRequiredViewAsType(source, R.id.bottom_view_container, "field 'bottomViewContainer'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NoblePageActivity target = this.target;
        // The target is nulled on the first call, so a second unbind throws instead of silently
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicatorView = null;
        target.viewPager = null;
        target.bottomViewContainer = null;
    }
}
