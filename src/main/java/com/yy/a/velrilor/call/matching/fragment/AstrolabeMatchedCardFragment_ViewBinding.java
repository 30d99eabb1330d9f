/*
 * Wires the views of an AstrolabeMatchedCardFragment layout into the fragment's fields and sends
 * clicks on eleven of them to the fragment's single onViewClicked handler. The constructor looks
 * up each view by id under the given source view and assigns it to the target field, with a type
 * check where the field is narrower than View. For each clickable view it also keeps the view in a
 * private field, so unbind can later detach exactly those listeners. Call unbind once when the
 * fragment's views go away. It clears the fragment's view fields first, then removes the click
 * listeners.
 */
package com.yy.a.velrilor.call.matching.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.yy.velrilor.R;
import com.yy.a.velrilor.call.widget.CallCountDownView;
import com.yy.a.velrilor.widget.TextSwitcherView;

public class AstrolabeMatchedCardFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; set to null by unbind, which is how a second unbind call
     * is detected.
     */
    private AstrolabeMatchedCardFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners; each is also the view passed
     * to onViewClicked on a click.
     */
    private View addFriendView;
    private View button1View;
    private View button2View;
    private View rootView;
    private View voiceControlView;
    private View hangupPhoneView;
    private View micControlView;
    private View talkingHoverView;
    private View truthOrDareAreaView;
    private View nextButtonView;
    private View changeStatusView;

    /**
     * Must run on the UI thread; source is the root view searched for every id, and a missing id
     * or wrong view type throws here, with the quoted field description in the message.
     */
    @UiThread
    public AstrolabeMatchedCardFragment_ViewBinding(final AstrolabeMatchedCardFragment target, View source) {
        this.target = target;

        View view;
        target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.iv_user_portrait, "field 'ivUserPortrait'", ImageView.class);
        // Clickable views follow the same pattern: find the raw view, cast it into the field,
        // remember it for unbind, then attach a debouncing listener that forwards to
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_button_add_friend, "field 'ivButtonAddFriend' and method 'onViewClicked'");
        target.ivButtonAddFriend = Utils.castView(view, R.id.iv_button_add_friend, "field 'ivButtonAddFriend'", ImageView.class);
        addFriendView = view;
        // Butterknife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap
        // reaches onViewClicked only once; the handler must use v's id to tell the buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvUserNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
        target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_user_sex, "field 'tvUserSex'", TextView.class);
        target.rlUserSexContainer = Utils.findRequiredViewAsType(source, R.id.rl_user_sex_container, "field 'rlUserSexContainer'", RelativeLayout.class);
        target.svgaMatched = Utils.findRequiredViewAsType(source, R.id.svga_matched, "field 'svgaMatched'", SVGAImageView.class);
        target.tvMatchStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_match_status_tips, "field 'tvMatchStatusTips'", TextSwitcherView.class);
        view = Utils.findRequiredView(source, R.id.button_1, "field 'button1' and method 'onViewClicked'");
        target.button1 = Utils.castView(view, R.id.button_1, "field 'button1'", ImageView.class);
        button1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_2, "field 'button2' and method 'onViewClicked'");
        // The second button is bound as a CallCountDownView, not an ImageView, so the layout must
        // use that class at this id or the cast throws.
        target.button2 = Utils.castView(view, R.id.button_2, "field 'button2'", CallCountDownView.class);
        button2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clCardMainContainer = Utils.findRequiredViewAsType(source, R.id.cl_card_main_container, "field 'clCardMainContainer'", ConstraintLayout.class);
        // The root container is clickable too, so taps outside the other listened views can also
        // reach onViewClicked with clRoot as the view.
        view = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
        target.clRoot = Utils.castView(view, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Kept as a plain View with no type check, so any view class is accepted at this id; the
        // same holds for talkingHover, truthOrDareArea and ivTruthArrow.
        target.cardBg = Utils.findRequiredView(source, R.id.cl_card_bg, "field 'cardBg'");
        target.ivSexMark = Utils.findRequiredViewAsType(source, R.id.iv_sex_mark, "field 'ivSexMark'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_button_voice_control, "field 'ivButtonVoiceControl' and method 'onViewClicked'");
        target.ivButtonVoiceControl = Utils.castView(view, R.id.iv_button_voice_control, "field 'ivButtonVoiceControl'", ImageButton.class);
        voiceControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.buttonVoiceControlTips = Utils.findRequiredViewAsType(source, R.id.button_voice_control_tips, "field 'buttonVoiceControlTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_button_hangup_phone, "field 'ivButtonHangupPhone' and method 'onViewClicked'");
        target.ivButtonHangupPhone = Utils.castView(view, R.id.iv_button_hangup_phone, "field 'ivButtonHangupPhone'", ImageView.class);
        hangupPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.buttonHangupPhoneTips = Utils.findRequiredViewAsType(source, R.id.button_hangup_phone_tips, "field 'buttonHangupPhoneTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_button_mic_control, "field 'ivButtonMicControl' and method 'onViewClicked'");
        target.ivButtonMicControl = Utils.castView(view, R.id.iv_button_mic_control, "field 'ivButtonMicControl'", ImageButton.class);
        micControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.buttonMicControlTips = Utils.findRequiredViewAsType(source, R.id.button_mic_control_tips, "field 'buttonMicControlTips'", TextView.class);
        // The raw view is stored directly in the field, since the field's type needs no cast.
        view = Utils.findRequiredView(source, R.id.v_talking_hover, "field 'talkingHover' and method 'onViewClicked'");
        target.talkingHover = view;
        talkingHoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_astrolabe_truth_or_dare_area, "field 'truthOrDareArea' and method 'onViewClicked'");
        target.truthOrDareArea = view;
        truthOrDareAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTruthWord = Utils.findRequiredViewAsType(source, R.id.tv_truth_word, "field 'tvTruthWord'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_button_next, "field 'tvButtonNext' and method 'onViewClicked'");
        target.tvButtonNext = Utils.castView(view, R.id.tv_button_next, "field 'tvButtonNext'", TextView.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivTruthArrow = Utils.findRequiredView(source, R.id.iv_truth_arrow, "field 'ivTruthArrow'");
        // This view has no fragment field; it is looked up only so that its clicks reach
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.view_change_status, "method 'onViewClicked'");
        changeStatusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Subclasses overriding this must call super so the fields and listeners are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        AstrolabeMatchedCardFragment target = this.target;
        // Calling unbind a second time fails fast instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields so the binding no longer points at the fragment.
        this.target = null;

        // Nulls every bound field so the fragment holds no references to the old view tree after
        // unbind.
        target.ivUserPortrait = null;
        target.ivButtonAddFriend = null;
        target.tvUserNick = null;
        target.tvUserSex = null;
        target.rlUserSexContainer = null;
        target.svgaMatched = null;
        target.tvMatchStatusTips = null;
        target.button1 = null;
        target.button2 = null;
        target.clCardMainContainer = null;
        target.clRoot = null;
        target.cardBg = null;
        target.ivSexMark = null;
        target.ivButtonVoiceControl = null;
        target.buttonVoiceControlTips = null;
        target.ivButtonHangupPhone = null;
        target.buttonHangupPhoneTips = null;
        target.ivButtonMicControl = null;
        target.buttonMicControlTips = null;
        target.talkingHover = null;
        target.truthOrDareArea = null;
        target.tvTruthWord = null;
        target.tvButtonNext = null;
        target.ivTruthArrow = null;

        // Removing each listener drops the anonymous listener, which holds the fragment through
        // the captured target.
        addFriendView.setOnClickListener(null);
        addFriendView = null;
        button1View.setOnClickListener(null);
        button1View = null;
        button2View.setOnClickListener(null);
        button2View = null;
        rootView.setOnClickListener(null);
        rootView = null;
        voiceControlView.setOnClickListener(null);
        voiceControlView = null;
        hangupPhoneView.setOnClickListener(null);
        hangupPhoneView = null;
        micControlView.setOnClickListener(null);
        micControlView = null;
        talkingHoverView.setOnClickListener(null);
        talkingHoverView = null;
        truthOrDareAreaView.setOnClickListener(null);
        truthOrDareAreaView = null;
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        changeStatusView.setOnClickListener(null);
        changeStatusView = null;
    }
}
