/*
 * Connects PkActionFragment to its inflated layout. The constructor fills the three bound view
 * fields and routes clicks on action_root_view to the fragment's onClick, and unbind reverses all
 * of it.
 */
package com.yy.a.velrilor.channel.media;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.widget.ActionView;

public class PkActionFragment_ViewBinding implements Unbinder {
    private PkActionFragment target;

    private View rootClickView;

    @UiThread
    public PkActionFragment_ViewBinding(final PkActionFragment target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing or has the wrong type, naming the field in the
        // message.
        target.actionView = Utils.findRequiredViewAsType(source, R.id.view_bottom_menu, "field 'actionView'", ActionView.class);
        target.leftViewStub = Utils.findRequiredViewAsType(source, R.id.arp_left_view, "field 'leftViewStub'", ViewStub.class);
        target.rightViewStub = Utils.findRequiredViewAsType(source, R.id.arp_right_view, "field 'rightViewStub'", ViewStub.class);
        rootClickView = Utils.findRequiredView(source, R.id.action_root_view, "method 'onClick'");
        // DebouncingOnClickListener drops a click that follows another too quickly, so one tap
        // cannot toggle the bars twice.
        rootClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkActionFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionView = null;
        target.leftViewStub = null;
        target.rightViewStub = null;

        rootClickView.setOnClickListener(null);
        rootClickView = null;
    }
}
