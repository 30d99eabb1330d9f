/*
 * Binds the annual panel's view fields and click handlers to an inflated layout and clears them
 * again on unbind. The constructor looks up each required view by id as its field type, then
 * attaches debouncing click listeners to the fold button and the root that forward to the panel's
 * onClick. Those two clicked views are kept here only so that unbind can detach their listeners.
 * unbind may run once; it nulls the target reference and every bound field.
 */
package com.yy.a.velrilor.activity.channel.pk.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class AnnualActivityPanel_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private AnnualActivityPanel target;

    private View view2131624870;
    private View view2131624871;

    @UiThread
    public AnnualActivityPanel_ViewBinding(final AnnualActivityPanel target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from source or has another type, so
        // every one of these ids must exist in the inflated layout.
        target.tvStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'tvStage'", TextView.class);
        target.tvNick1 = Utils.findRequiredViewAsType(source, R.id.tv_nick1, "field 'tvNick1'", TextView.class);
        target.tvRank1 = Utils.findRequiredViewAsType(source, R.id.tv_rank1, "field 'tvRank1'", TextView.class);
        target.tvGap1 = Utils.findRequiredViewAsType(source, R.id.tv_gap1, "field 'tvGap1'", TextView.class);
        target.tvGift1 = Utils.findRequiredViewAsType(source, R.id.tv_gift1, "field 'tvGift1'", TextView.class);
        target.tvNick2 = Utils.findRequiredViewAsType(source, R.id.tv_nick2, "field 'tvNick2'", TextView.class);
        target.tvRank2 = Utils.findRequiredViewAsType(source, R.id.tv_rank2, "field 'tvRank2'", TextView.class);
        target.tvGap2 = Utils.findRequiredViewAsType(source, R.id.tv_gap2, "field 'tvGap2'", TextView.class);
        target.tvGift2 = Utils.findRequiredViewAsType(source, R.id.tv_gift2, "field 'tvGift2'", TextView.class);
        target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
        target.llContent1 = Utils.findRequiredViewAsType(source, R.id.ll_content1, "field 'llContent1'", LinearLayout.class);
        target.llContent2 = Utils.findRequiredViewAsType(source, R.id.ll_content2, "field 'llContent2'", LinearLayout.class);
        target.llContent3 = Utils.findRequiredViewAsType(source, R.id.ll_content3, "field 'llContent3'", LinearLayout.class);
        // The stub sits inside the full layout; the panel inflates it later for the minimized
        // view.
        target.minViewStub = Utils.findRequiredViewAsType(source, R.id.min_viewStub, "field 'minViewStub'", ViewStub.class);

        view2131624870 = Utils.findRequiredView(source, R.id.tv_fold, "method 'onClick'");
        // The debouncing listener ignores a click that follows another too quickly, so rapid taps
        // on fold reach onClick once.
        view2131624870.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClick(arg0);
            }
        });

        view2131624871 = Utils.findRequiredView(source, R.id.ll_root, "method 'onClick'");
        view2131624871.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View arg0) {
                target.onClick(arg0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnualActivityPanel target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStage = null;
        target.tvNick1 = null;
        target.tvRank1 = null;
        target.tvGap1 = null;
        target.tvGift1 = null;
        target.tvNick2 = null;
        target.tvRank2 = null;
        target.tvGap2 = null;
        target.tvGift2 = null;
        target.imgBackground = null;
        target.llContent1 = null;
        target.llContent2 = null;
        target.llContent3 = null;
        target.minViewStub = null;

        // Listeners are removed before the references are dropped so the views stop holding the
        // panel through them.
        view2131624870.setOnClickListener(null);
        view2131624870 = null;
        view2131624871.setOnClickListener(null);
        view2131624871 = null;
    }
}
