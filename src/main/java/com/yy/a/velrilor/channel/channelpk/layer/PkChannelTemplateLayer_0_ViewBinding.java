/*
 * Wires the inflated layout of PkChannelTemplateLayer_0 into its fields by resource id, casting
 * each view to the field's type. The combo gift button also gets a debounced click listener that
 * forwards to target.onClick(). unbind() reverses this by nulling every bound field and detaching
 * the listener, and may run only once per binding.
 */
package com.yy.a.velrilor.channel.channelpk.layer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.app.velrilor.channel.channelpk.gift.FastGiftView;
import com.yy.a.velrilor.channel.channelpk.syncbanner.PkSyncBannerNew;
import com.yy.a.velrilor.svga.widget.PkSvgaContainer;
import com.yy.a.velrilor.widget.gift.GiftComboButton;

public class PkChannelTemplateLayer_0_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind(); its null state marks the binding as already
     * released.
     */
    private PkChannelTemplateLayer_0 target;

    /**
     * Holds the combo button separately so unbind() can still detach its listener after the
     * target's field is nulled.
     */
    private View giftComboButtonView;

    @UiThread
    public PkChannelTemplateLayer_0_ViewBinding(final PkChannelTemplateLayer_0 target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so a layout without this button fails at
        // bind time rather than later.
        view = Utils.findRequiredView(source, R.id.pk_send_combo_gift_button, "field 'giftComboButton' and method 'onClick'");
        target.giftComboButton = Utils.castView(view, R.id.pk_send_combo_gift_button, "field 'giftComboButton'", GiftComboButton.class);
        giftComboButtonView = view;
        // Debounced, so rapid repeat taps on the combo button do not each reach onClick().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.syncBannerView = Utils.findRequiredViewAsType(source, R.id.pk_sync_banner, "field 'syncBannerView'", PkSyncBannerNew.class);
        target.fastGiftView = Utils.findRequiredViewAsType(source, R.id.fast_gift_view, "field 'fastGiftView'", FastGiftView.class);
        target.actButton = Utils.findRequiredView(source, R.id.fbtn_pk_enter_web, "field 'actButton'");
        target.pkSvgaContainer = Utils.findRequiredViewAsType(source, R.id.pk_svga_container, "field 'pkSvgaContainer'", PkSvgaContainer.class);
        target.rlPkValueAnimContain = Utils.findRequiredViewAsType(source, R.id.rl_pk_value_anim_contain, "field 'rlPkValueAnimContain'", RelativeLayout.class);
        target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_web_view_container, "field 'mWebViewContainer'", RelativeLayout.class);
        target.tvGuildBannerComboTips = Utils.findRequiredViewAsType(source, R.id.tv_guild_banner_combo_tips, "field 'tvGuildBannerComboTips'", TextView.class);
        target.mPkGiftBannerContainer = Utils.findRequiredViewAsType(source, R.id.pk_gift_banner_container, "field 'mPkGiftBannerContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PkChannelTemplateLayer_0 target = this.target;
        // A second unbind() throws here instead of silently repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.giftComboButton = null;
        target.syncBannerView = null;
        target.fastGiftView = null;
        target.actButton = null;
        target.pkSvgaContainer = null;
        target.rlPkValueAnimContain = null;
        target.mWebViewContainer = null;
        target.tvGuildBannerComboTips = null;
        target.mPkGiftBannerContainer = null;

        // Detaching the listener drops the anonymous class's reference to the target.
        giftComboButtonView.setOnClickListener(null);
        giftComboButtonView = null;
    }
}
