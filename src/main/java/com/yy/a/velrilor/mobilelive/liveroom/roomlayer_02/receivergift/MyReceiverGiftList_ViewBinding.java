/*
 * Fills the fields of a MyReceiverGiftList from its inflated layout and sends taps on the dismiss
 * area to its onClick. The constructor finds each view by id and throws if one is missing. unbind
 * clears the fields and the listener, and throws if called a second time.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.receivergift;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class MyReceiverGiftList_ViewBinding implements Unbinder {
    private MyReceiverGiftList target;

    private View dismissAreaView;

    @UiThread
    public MyReceiverGiftList_ViewBinding(final MyReceiverGiftList target, View view) {
        this.target = target;

        View boundView;
        // list_container and empty_tips are stored as plain View, so no type is checked for them.
        target.list_container = Utils.findRequiredView(view, R.id.list_container, "field 'list_container'");
        target.rlReceiverGiftList = Utils.findRequiredViewAsType(view, R.id.rl_receiver_gift_list, "field 'rlReceiverGiftList'", RecyclerView.class);
        target.empty_tips = Utils.findRequiredView(view, R.id.img_no_gift_tips, "field 'empty_tips'");
        target.tvTips = Utils.findRequiredViewAsType(view, R.id.tv_no_gift_tips, "field 'tvTips'", TextView.class);
        // The dismiss area has no field on the target. Its view is kept here only so unbind can
        // remove its listener.
        boundView = Utils.findRequiredView(view, R.id.v_dismiss_area, "method 'onClick'");
        dismissAreaView = boundView;
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyReceiverGiftList target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a later unbind fails the null check instead of clearing the fields
        // twice.
        this.target = null;

        target.list_container = null;
        target.rlReceiverGiftList = null;
        target.empty_tips = null;
        target.tvTips = null;

        dismissAreaView.setOnClickListener(null);
        dismissAreaView = null;
    }
}
