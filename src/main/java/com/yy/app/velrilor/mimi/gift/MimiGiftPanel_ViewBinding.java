/*
 * Connects the panel's layout to MimiGiftPanel. Each bound field is looked up by id and assigned,
 * and five views get click listeners that call the panel's handler methods. The views that have
 * listeners are also kept here so unbind can detach them. unbind clears the panel's fields and
 * those listeners, and it works only once.
 */
package com.yy.app.velrilor.mimi.gift;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;

public class MimiGiftPanel_ViewBinding implements Unbinder {
    private MimiGiftPanel target;

    private View closePanelView;

    private View sendButtonView;

    private View gotoChargeView;

    private View changeSenderView;

    private View changeCountView;

    @UiThread
    public MimiGiftPanel_ViewBinding(final MimiGiftPanel target, View source) {
        this.target = target;

        View view;
        target.vpGiftPanel = Utils.findRequiredViewAsType(source, R.id.vp_gift_panel, "field 'vpGiftPanel'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.mimi_change_send_gift_count, "field 'changeCount' and method 'onChangeSendGiftCount'");
        target.changeCount = view;
        changeCountView = view;
        // Clicks go through a debouncing listener, which ignores clicks that arrive too quickly
        // after the previous one. A fast double tap on send or on a picker therefore runs the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeSendGiftCount();
            }
        });
        target.currentCountTextView = Utils.findRequiredViewAsType(source, R.id.mimi_gift_count, "field 'currentCountTextView'", TextView.class);
        target.currentSupportValue = Utils.findRequiredViewAsType(source, R.id.mimi_gift_support_value, "field 'currentSupportValue'", TextView.class);
        target.currentSenderName = Utils.findRequiredViewAsType(source, R.id.mimi_gift_sender_name, "field 'currentSenderName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mimi_gift_chose_sender, "field 'changeSender' and method 'onChangeAnchor'");
        target.changeSender = view;
        changeSenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeAnchor();
            }
        });
        view = Utils.findRequiredView(source, R.id.mimi_gift_package_send, "field 'sendButton' and method 'sendGiftToAnchor'");
        target.sendButton = view;
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendGiftToAnchor();
            }
        });
        view = Utils.findRequiredView(source, R.id.mimi_gift_package_goto_charge, "field 'gotoCharge' and method 'gotoChargeActivity'");
        // The raw view is kept to detach its listener later, while the field receives the same
        // view cast to TextView.
        target.gotoCharge = Utils.castView(view, R.id.mimi_gift_package_goto_charge, "field 'gotoCharge'", TextView.class);
        gotoChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoChargeActivity();
            }
        });
        target.myBalance = Utils.findRequiredViewAsType(source, R.id.mimi_gift_package_balance, "field 'myBalance'", TextView.class);
        target.topArea = Utils.findRequiredView(source, R.id.gift_panel_top_area, "field 'topArea'");
        target.giftPackage = Utils.findRequiredView(source, R.id.mimi_gift_package_area, "field 'giftPackage'");
        // The close control has no field on the panel. Only its listener is bound, and the view is
        // kept in closePanelView.
        view = Utils.findRequiredView(source, R.id.gift_panel_control, "method 'onClosePanel'");
        closePanelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClosePanel();
            }
        });
    }

    /**
     * Throws if called a second time. The panel's fields are nulled first, then each stored view
     * has its listener removed, so the views no longer reference the panel.
     */
    @Override
    @CallSuper
    public void unbind() {
        MimiGiftPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vpGiftPanel = null;
        target.changeCount = null;
        target.currentCountTextView = null;
        target.currentSupportValue = null;
        target.currentSenderName = null;
        target.changeSender = null;
        target.sendButton = null;
        target.gotoCharge = null;
        target.myBalance = null;
        target.topArea = null;
        target.giftPackage = null;

        changeCountView.setOnClickListener(null);
        changeCountView = null;
        changeSenderView.setOnClickListener(null);
        changeSenderView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        gotoChargeView.setOnClickListener(null);
        gotoChargeView = null;
        closePanelView.setOnClickListener(null);
        closePanelView = null;
    }
}
