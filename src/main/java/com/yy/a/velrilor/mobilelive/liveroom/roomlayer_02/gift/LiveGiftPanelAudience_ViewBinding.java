/*
 * Connects the views and click handlers of LiveGiftPanelAudience to its inflated layout, in the
 * ButterKnife generated style. The constructor fills the target's view fields from source. It
 * routes clicks on five views to target.onClick through DebouncingOnClickListener. unbind clears
 * those fields and removes the listeners. ButterKnife.bind(this, panelView) in the panel's
 * constructor creates it, and the target's @BindView fields stay null until then.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;

public class LiveGiftPanelAudience_ViewBinding implements Unbinder {
    /**
     * Held only until unbind and null afterwards, which is how a second unbind is detected.
     */
    private LiveGiftPanelAudience target;

    private View viewSendGiftCount;

    private View viewBalance;

    private View viewGiftPack;

    private View viewMyPack;

    /**
     * Each clicked view is kept so unbind can remove its listener. The send button has no field in
     * the target, so this is its only reference here.
     */
    private View viewSendGift;

    @UiThread
    public LiveGiftPanelAudience_ViewBinding(final LiveGiftPanelAudience target, View source) {
        this.target = target;

        View view;
        // findRequired* throws when the id is missing in source, and castView throws when the view
        // has another class. The quoted strings name the field in that error.
        target.flGiftContainer = Utils.findRequiredViewAsType(source, R.id.fl_gift_view, "field 'flGiftContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_send_gift_count, "field 'tvGiftAmount' and method 'onClick'");
        target.tvGiftAmount = Utils.castView(view, R.id.tv_send_gift_count, "field 'tvGiftAmount'", TextView.class);
        viewSendGiftCount = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_y_b, "field 'myBalance' and method 'onClick'");
        target.myBalance = Utils.castView(view, R.id.tv_y_b, "field 'myBalance'", TextView.class);
        viewBalance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvPackageRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_package_red_point, "field 'mIvPackageRedPoint'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_gift_pack, "field 'mTvGiftPack' and method 'onClick'");
        target.mTvGiftPack = Utils.castView(view, R.id.tv_gift_pack, "field 'mTvGiftPack'", TextView.class);
        viewGiftPack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_pack, "field 'mTvMyPack' and method 'onClick'");
        target.mTvMyPack = Utils.castView(view, R.id.tv_my_pack, "field 'mTvMyPack'", TextView.class);
        viewMyPack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only a listener is bound here, because the send button has no view field in the target.
        view = Utils.findRequiredView(source, R.id.tv_send_gift, "method 'onClick'");
        viewSendGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveGiftPanelAudience target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flGiftContainer = null;
        target.tvGiftAmount = null;
        target.myBalance = null;
        target.mIvPackageRedPoint = null;
        target.mTvGiftPack = null;
        target.mTvMyPack = null;

        // Removing the listeners drops the anonymous classes that capture target.
        viewSendGiftCount.setOnClickListener(null);
        viewSendGiftCount = null;
        viewBalance.setOnClickListener(null);
        viewBalance = null;
        viewGiftPack.setOnClickListener(null);
        viewGiftPack = null;
        viewMyPack.setOnClickListener(null);
        viewMyPack = null;
        viewSendGift.setOnClickListener(null);
        viewSendGift = null;
    }
}
