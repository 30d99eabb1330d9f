/*
 * Wires the views of a fragment's gift panel layout into the fragment's fields and routes clicks
 * on eight of them to the fragment's single onClick handler. The constructor looks each view up by
 * id under the given root view. It assigns fields on the target and keeps its own references to
 * every clickable view. unbind later clears the same fields and detaches each listener. The
 * constructor must run before unbind, and unbind may run only once per binding, since it throws
 * once the target has been cleared.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.app.velrilor.channel.channelpk.gift.PkGiftPackageView;

public class PkGiftFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private PkGiftFragment target;

    /**
     * References to each view given a click listener. They are kept so unbind can detach the
     * listeners, including for views the fragment has no field for, such as the panel control and
     * the package button.
     */
    private View changeCountView;
    private View changeSenderView;
    private View sendButtonView;
    private View gotoChargeView;
    private View gotoChargeNobleView;
    private View buttonPkGiftListView;
    private View giftPanelControlView;
    private View buttonPkPackageView;

    /**
     * Must be called on the UI thread, since it reads views and attaches listeners. Every id below
     * is searched for under source.
     */
    @UiThread
    public PkGiftFragment_ViewBinding(final PkGiftFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so the layout must contain every id bound here.
        target.giftPackage = Utils.findRequiredView(source, R.id.fragment_pk_gift_package, "field 'giftPackage'");
        // findRequiredViewAsType also checks that the found view is a RecyclerView, and fails with
        // the quoted description if it is another type.
        target.supportGiftList = Utils.findRequiredViewAsType(source, R.id.pk_gift_support_list, "field 'supportGiftList'", RecyclerView.class);
        target.attackGiftList = Utils.findRequiredViewAsType(source, R.id.pk_gift_attack_list, "field 'attackGiftList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.pk_change_send_gift_count, "field 'changeCount' and method 'onClick'");
        target.changeCount = view;
        changeCountView = view;
        // Every listener forwards to the same target.onClick, so the fragment must tell the
        // buttons apart by the clicked view. The debouncing listener suppresses rapid repeat
        // clicks before they reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.currentCount = Utils.findRequiredViewAsType(source, R.id.pk_gift_count, "field 'currentCount'", TextView.class);
        target.currentSupportValue = Utils.findRequiredViewAsType(source, R.id.pk_gift_support_value, "field 'currentSupportValue'", TextView.class);
        target.currentSenderName = Utils.findRequiredViewAsType(source, R.id.pk_gift_sender_name, "field 'currentSenderName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pk_gift_chose_sender, "field 'changeSender' and method 'onClick'");
        target.changeSender = view;
        changeSenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_gift_package_send, "field 'sendButton' and method 'onClick'");
        target.sendButton = view;
        sendButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.senderButtonBg = Utils.findRequiredView(source, R.id.pk_sender_button_bg, "field 'senderButtonBg'");
        view = Utils.findRequiredView(source, R.id.pk_gift_package_goto_charge, "field 'gotoCharge' and method 'onClick'");
        // The view is found untyped first so the listener can be attached to it. castView then
        // checks it and narrows it to a TextView for the field.
        target.gotoCharge = Utils.castView(view, R.id.pk_gift_package_goto_charge, "field 'gotoCharge'", TextView.class);
        gotoChargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.myBalance = Utils.findRequiredViewAsType(source, R.id.pk_gift_package_balance, "field 'myBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.button_goto_noble_charge, "field 'gotoChargeNoble' and method 'onClick'");
        target.gotoChargeNoble = Utils.castView(view, R.id.button_goto_noble_charge, "field 'gotoChargeNoble'", TextView.class);
        gotoChargeNobleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topArea = Utils.findRequiredView(source, R.id.gift_panel_top_area, "field 'topArea'");
        target.pkGiftListView = Utils.findRequiredView(source, R.id.pk_gift_list, "field 'pkGiftListView'");
        // The package area is bound as the custom PkGiftPackageView type, so a layout with a
        // different view class at this id fails the type check.
        target.giftPackageView = Utils.findRequiredViewAsType(source, R.id.pk_gift_package, "field 'giftPackageView'", PkGiftPackageView.class);
        view = Utils.findRequiredView(source, R.id.button_pk_gift_list, "field 'buttonPkGiftList' and method 'onClick'");
        target.buttonPkGiftList = Utils.castView(view, R.id.button_pk_gift_list, "field 'buttonPkGiftList'", TextView.class);
        buttonPkGiftListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.buttonPkPackage = Utils.findRequiredViewAsType(source, R.id.button_pk_package_text, "field 'buttonPkPackage'", TextView.class);
        target.pkPackageRedPoint = Utils.findRequiredViewAsType(source, R.id.pk_package_red_point, "field 'pkPackageRedPoint'", ImageView.class);
        // Bound only for its click: the fragment gets no field for this view, so
        // giftPanelControlView is the only reference later used to remove the listener.
        view = Utils.findRequiredView(source, R.id.gift_panel_control, "method 'onClick'");
        giftPanelControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_pk_package, "method 'onClick'");
        buttonPkPackageView = view;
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
        // Copies the target locally and nulls the field before clearing, so a second call throws
        // instead of clearing twice.
        PkGiftFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every fragment field set in the constructor, so the fragment keeps no reference to
        // the views of a discarded layout.
        target.giftPackage = null;
        target.supportGiftList = null;
        target.attackGiftList = null;
        target.changeCount = null;
        target.currentCount = null;
        target.currentSupportValue = null;
        target.currentSenderName = null;
        target.changeSender = null;
        target.sendButton = null;
        target.senderButtonBg = null;
        target.gotoCharge = null;
        target.myBalance = null;
        target.gotoChargeNoble = null;
        target.topArea = null;
        target.pkGiftListView = null;
        target.giftPackageView = null;
        target.buttonPkGiftList = null;
        target.buttonPkPackage = null;
        target.pkPackageRedPoint = null;

        // Removing each listener drops the anonymous listener's captured reference to the
        // fragment. The stored view reference is then released.
        changeCountView.setOnClickListener(null);
        changeCountView = null;
        changeSenderView.setOnClickListener(null);
        changeSenderView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        gotoChargeView.setOnClickListener(null);
        gotoChargeView = null;
        gotoChargeNobleView.setOnClickListener(null);
        gotoChargeNobleView = null;
        buttonPkGiftListView.setOnClickListener(null);
        buttonPkGiftListView = null;
        giftPanelControlView.setOnClickListener(null);
        giftPanelControlView = null;
        buttonPkPackageView.setOnClickListener(null);
        buttonPkPackageView = null;
    }
}
