/*
 * Connects MultiPkChannelTemplateLayer1's five view fields to views in the inflated layout and
 * routes clicks on the combo button and the beauty container to its onViewClick. unbind reverses
 * this exactly once, clearing the fields and detaching both listeners.
 */
package com.yy.a.velrilor.channel.channelmultipk.layer;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.a.velrilor.channel.channelmultipk.gift.MultiPkGiftComboButton;
import com.yy.a.velrilor.channel.channelmultipk.gift.MultiPkGiftPanelView;
import com.yy.a.velrilor.channel.channelmultipk.widget.MultiPkBeautyFaceToolBox;
import com.yy.a.velrilor.channel.channelpk.syncbanner.PkSyncBannerNew;

public class MultiPkChannelTemplateLayer1_ViewBinding implements Unbinder {
    private MultiPkChannelTemplateLayer1 target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View giftComboButtonView;

    private View rlBeautyBoxView;

    @UiThread
    public MultiPkChannelTemplateLayer1_ViewBinding(final MultiPkChannelTemplateLayer1 target, View source) {
        this.target = target;

        // The required lookups throw if the id is missing or the view has another type, and the
        // description string names the field in that error.
        target.giftPanelView = Utils.findRequiredViewAsType(source, R.id.multi_pk_gift_panel_view, "field 'giftPanelView'", MultiPkGiftPanelView.class);
        View comboButtonView = Utils.findRequiredView(source, R.id.gift_combo_button, "field 'giftComboButton' and method 'onViewClick'");
        target.giftComboButton = Utils.castView(comboButtonView, R.id.gift_combo_button, "field 'giftComboButton'", MultiPkGiftComboButton.class);
        giftComboButtonView = comboButtonView;
        // The debouncing listener drops a second click that follows too soon, so a fast double tap
        // sends the combo only once.
        comboButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.pk_sync_banner, "field 'bannerView'", PkSyncBannerNew.class);
        View beautyBoxView = Utils.findRequiredView(source, R.id.rl_beauty_box_tool_container, "field 'rlBeautyBoxToolContainer' and method 'onViewClick'");
        target.rlBeautyBoxToolContainer = Utils.castView(beautyBoxView, R.id.rl_beauty_box_tool_container, "field 'rlBeautyBoxToolContainer'", RelativeLayout.class);
        rlBeautyBoxView = beautyBoxView;
        beautyBoxView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.multiPkBeautyToolBox = Utils.findRequiredViewAsType(source, R.id.multi_pk_beauty_tool_box, "field 'multiPkBeautyToolBox'", MultiPkBeautyFaceToolBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiPkChannelTemplateLayer1 target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.giftPanelView = null;
        target.giftComboButton = null;
        target.bannerView = null;
        target.rlBeautyBoxToolContainer = null;
        target.multiPkBeautyToolBox = null;

        // Clearing the listeners stops the views from holding a reference to the fragment after
        // unbinding.
        giftComboButtonView.setOnClickListener(null);
        giftComboButtonView = null;
        rlBeautyBoxView.setOnClickListener(null);
        rlBeautyBoxView = null;

    }
}
