/*
 * Connects the fragment's annotated fields and click methods to the views of its inflated layout.
 * The constructor looks up each required view in source, casts it to the field's type and stores
 * it on the fragment. For the seven clickable views it also installs a DebouncingOnClickListener
 * that calls the matching fragment method, and it keeps each of those views in a field of its own.
 * unbind may run once: it nulls every view field on the fragment and detaches those click
 * listeners.
 */
package com.yy.a.velrilor.adopt.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.adopt.gift.AdoptGiftPanel;
import com.yy.a.velrilor.widget.FloatingButton;
import com.yy.a.velrilor.widget.input.CustomEditText;

public class AdoptCommentInputFragment_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and cleared by unbind; null means the bindings are already cleared.
     */
    private AdoptCommentInputFragment target;

    /**
     * Views that carry click listeners, kept only so unbind can remove those listeners.
     */
    private View view2131624456;
    private View view2131624459;
    private View view2131624463;
    private View view2131624464;
    private View view2131624466;
    private View view2131624461;
    private View view2131624458;

    @UiThread
    public AdoptCommentInputFragment_ViewBinding(final AdoptCommentInputFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // goes into that error to name the field and method.
        view = Utils.findRequiredView(source, R.id.muc_comment_input_change, "field 'adoptCommentInputChange' and method 'onInputChangeClick'");
        target.adoptCommentInputChange = Utils.castView(view, R.id.muc_comment_input_change, "field 'adoptCommentInputChange'",
                ImageView.class);
        view2131624456 = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not run the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInputChangeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.muc_comment_mic_state, "field 'adoptCommentMicState' and method 'onChangeMicStateClick'");
        target.adoptCommentMicState = Utils.castView(view, R.id.muc_comment_mic_state, "field 'adoptCommentMicState'", ImageView.class);
        view2131624459 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChangeMicStateClick();
            }
        });
        // The edit box has no click handler, so it is found and cast in one step and no view field
        // keeps it.
        target.adoptInputEdit = Utils.findRequiredViewAsType(source, R.id.muc_input_edit, "field 'adoptInputEdit'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.muc_channel_quit, "field 'adoptChannelQuit' and method 'onQuitChannelClick'");
        target.adoptChannelQuit = Utils.castView(view, R.id.muc_channel_quit, "field 'adoptChannelQuit'", ImageView.class);
        view2131624463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onQuitChannelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.muc_send_text, "field 'adoptSendText' and method 'onSendTextButtonClick'");
        target.adoptSendText = Utils.castView(view, R.id.muc_send_text, "field 'adoptSendText'", TextView.class);
        view2131624464 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendTextButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.muc_ime_control, "field 'ime_control' and method 'onImeControlClick'");
        // ime_control and login_check are plain View fields, so they need no cast.
        target.ime_control = view;
        view2131624466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onImeControlClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_check, "field 'login_check' and method 'gotoLoginActivity'");
        target.login_check = view;
        view2131624461 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoLoginActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.muc_channel_gift, "field 'giftIcon' and method 'showGiftPanel'");
        target.giftIcon = Utils.castView(view, R.id.muc_channel_gift, "field 'giftIcon'", ImageView.class);
        view2131624458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showGiftPanel();
            }
        });

        // The last four views are bound without listeners.
        target.adoptGiftPanel = Utils.findRequiredViewAsType(source, R.id.gift_panel, "field 'adoptGiftPanel'", AdoptGiftPanel.class);

        target.input_area = Utils.findRequiredView(source, R.id.input_area, "field 'input_area'");

        target.floatingButton = Utils.findRequiredViewAsType(source, R.id.muc_bottom_right_pendant, "field 'floatingButton'", FloatingButton.class);

        target.imgMicFlash = Utils.findRequiredViewAsType(source, R.id.mic_flash_icon, "field 'imgMicFlash'", ImageView.class);
    }

    /**
     * A second call throws because target is nulled before the fields; the fragment calls this
     * from onDestroyView.
     */
    @Override @CallSuper public void unbind() {
        AdoptCommentInputFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.adoptCommentInputChange = null;
        target.adoptCommentMicState = null;
        target.adoptInputEdit = null;
        target.adoptChannelQuit = null;
        target.adoptSendText = null;
        target.ime_control = null;
        target.login_check = null;
        target.giftIcon = null;
        target.adoptGiftPanel = null;
        target.input_area = null;
        target.floatingButton = null;
        target.imgMicFlash = null;

        // Removing the listeners leaves the views with no reference back to the fragment.
        view2131624456.setOnClickListener(null);
        view2131624456 = null;
        view2131624459.setOnClickListener(null);
        view2131624459 = null;
        view2131624463.setOnClickListener(null);
        view2131624463 = null;
        view2131624464.setOnClickListener(null);
        view2131624464 = null;
        view2131624466.setOnClickListener(null);
        view2131624466 = null;
        view2131624461.setOnClickListener(null);
        view2131624461 = null;
        view2131624458.setOnClickListener(null);
        view2131624458 = null;
    }
}
