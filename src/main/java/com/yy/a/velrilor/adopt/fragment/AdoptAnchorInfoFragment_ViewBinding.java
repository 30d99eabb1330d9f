/*
 * Connects an AdoptAnchorInfoFragment to the views of an inflated layout and routes their taps
 * back to it. The constructor looks up each view by id in source, casts it to the field's type and
 * stores it on the target. Six of those views also get a DebouncingOnClickListener that forwards
 * taps to a handler on the target, and the binding keeps its own reference to each of these six.
 * unbind() undoes all of this: it clears the target's fields, detaches the six listeners and drops
 * its references, and it may run only once per binding.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.widget.HeartView;

public class AdoptAnchorInfoFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind(), where it is set to null; that null is the only sign
     * that a binding has already been cleared.
     */
    private AdoptAnchorInfoFragment target;
    /**
     * The six views that received click listeners are held here so unbind() can detach them after
     * the target's fields are cleared; leftClickView and rightClickView have no matching field on
     * the target at all.
     */
    private View cbAdoptRedView;
    private View cbAdoptBlueView;
    private View innerLeftView;
    private View innerRightView;
    private View leftClickView;
    private View rightClickView;

    /**
     * Runs on the main thread after the layout holding every id below has been inflated into
     * source; each lookup is required, and the quoted text names the field or method in the error
     * raised when a view is absent.
     */
    @UiThread
    public AdoptAnchorInfoFragment_ViewBinding(final AdoptAnchorInfoFragment target, View source) {
        this.target = target;
        target.tvLeftName = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tvLeftName'", TextView.class);
        target.rcvLoveRed = Utils.findRequiredViewAsType(source, R.id.rcv_love_red, "field 'rcvLoveRed'", RecyclerView.class);
        // The untyped lookup plus castView is used here, not findRequiredViewAsType, because the
        // plain View is also needed to attach the listener and to store in cbAdoptRedView.
        View view = Utils.findRequiredView(source, R.id.cb_adopt_red, "field 'cbAdoptRed' and method 'onFollowRedAnchorClick'");
        target.cbAdoptRed = Utils.castView(view, R.id.cb_adopt_red, "field 'cbAdoptRed'", TextView.class);
        this.cbAdoptRedView = view;
        // Debouncing collapses rapid repeat taps, so a double tap does not run
        // onFollowRedAnchorClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onFollowRedAnchorClick();
            }
        });
        target.llRedAnchorInfo = Utils.findRequiredViewAsType(source, R.id.ll_red_anchor_info, "field 'llRedAnchorInfo'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.cb_adopt_blue, "field 'cbAdoptBlue' and method 'onFollowBlueAnchorClick'");
        target.cbAdoptBlue = Utils.castView(view2, R.id.cb_adopt_blue, "field 'cbAdoptBlue'", TextView.class);
        this.cbAdoptBlueView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onFollowBlueAnchorClick();
            }
        });
        target.tvRightName = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'tvRightName'", TextView.class);
        target.rcvLoveBlue = Utils.findRequiredViewAsType(source, R.id.rcv_love_blue, "field 'rcvLoveBlue'", RecyclerView.class);
        target.llBlueAnchorInfo = Utils.findRequiredViewAsType(source, R.id.ll_blue_anchor_info, "field 'llBlueAnchorInfo'", LinearLayout.class);
        target.rlAnchorInfoContain = Utils.findRequiredViewAsType(source, R.id.rl_anchor_info_contain, "field 'rlAnchorInfoContain'", RelativeLayout.class);
        target.tvPunishWordTitle = Utils.findRequiredViewAsType(source, R.id.tv_punish_word_title, "field 'tvPunishWordTitle'", TextView.class);
        target.tvPunishWordContent = Utils.findRequiredViewAsType(source, R.id.tv_punish_word_content, "field 'tvPunishWordContent'", TextView.class);
        target.llPublishWord = Utils.findRequiredViewAsType(source, R.id.ll_publish_word, "field 'llPublishWord'", LinearLayout.class);
        target.llWinOrLose = Utils.findRequiredViewAsType(source, R.id.ll_win_or_lose, "field 'llWinOrLose'", LinearLayout.class);
        target.heartViewLeft = Utils.findRequiredViewAsType(source, R.id.heart_view_left, "field 'heartViewLeft'", HeartView.class);
        target.heartViewRight = Utils.findRequiredViewAsType(source, R.id.heart_view_right, "field 'heartViewRight'", HeartView.class);
        target.ivResultLeft = Utils.findRequiredViewAsType(source, R.id.iv_result_left, "field 'ivResultLeft'", ImageView.class);
        target.ivResultRight = Utils.findRequiredViewAsType(source, R.id.iv_result_right, "field 'ivResultRight'", ImageView.class);
        // Both inner layouts and both action layouts call the same onViewClicked(v) with the
        // tapped view, so the fragment must tell them apart by the view's id.
        View view3 = Utils.findRequiredView(source, R.id.ll_anchor_info_inner_left, "field 'llAnchorInfoInnerLeft' and method 'onViewClicked'");
        target.llAnchorInfoInnerLeft = Utils.castView(view3, R.id.ll_anchor_info_inner_left, "field 'llAnchorInfoInnerLeft'", LinearLayout.class);
        this.innerLeftView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.ll_anchor_info_inner_right, "field 'llAnchorInfoInnerRight' and method 'onViewClicked'");
        target.llAnchorInfoInnerRight = Utils.castView(view4, R.id.ll_anchor_info_inner_right, "field 'llAnchorInfoInnerRight'", LinearLayout.class);
        this.innerRightView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Only a listener is bound here and there is no target field, so this binding holds the
        // only reference used to detach it later.
        View view5 = Utils.findRequiredView(source, R.id.ll_left_anchor_info_action, "method 'onViewClicked'");
        this.leftClickView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.ll_right_anchor_info_action, "method 'onViewClicked'");
        this.rightClickView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared; a second call finds null
        // and throws instead of clearing twice.
        AdoptAnchorInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing first means any later call to unbind() fails fast, even though the views below
        // are still being detached.
        this.target = null;
        target.tvLeftName = null;
        target.rcvLoveRed = null;
        target.cbAdoptRed = null;
        target.llRedAnchorInfo = null;
        target.cbAdoptBlue = null;
        target.tvRightName = null;
        target.rcvLoveBlue = null;
        target.llBlueAnchorInfo = null;
        target.rlAnchorInfoContain = null;
        target.tvPunishWordTitle = null;
        target.tvPunishWordContent = null;
        target.llPublishWord = null;
        target.llWinOrLose = null;
        target.heartViewLeft = null;
        target.heartViewRight = null;
        target.ivResultLeft = null;
        target.ivResultRight = null;
        target.llAnchorInfoInnerLeft = null;
        target.llAnchorInfoInnerRight = null;
        // Removing each listener stops these views from keeping the anonymous listeners, which
        // capture the fragment, after the binding is cleared.
        this.cbAdoptRedView.setOnClickListener(null);
        this.cbAdoptRedView = null;
        this.cbAdoptBlueView.setOnClickListener(null);
        this.cbAdoptBlueView = null;
        this.innerLeftView.setOnClickListener(null);
        this.innerLeftView = null;
        this.innerRightView.setOnClickListener(null);
        this.innerRightView = null;
        this.leftClickView.setOnClickListener(null);
        this.leftClickView = null;
        this.rightClickView.setOnClickListener(null);
        this.rightClickView = null;
    }
}
