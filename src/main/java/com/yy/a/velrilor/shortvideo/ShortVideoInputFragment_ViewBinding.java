/*
 * Binds ShortVideoInputFragment's annotated fields to views in the inflated layout and routes
 * clicks on five of them to onViewClicked; unbind later undoes both. The constructor looks up each
 * required view by id and assigns it to the fragment, and it also keeps the five clickable views
 * here so unbind can detach their listeners. unbind clears the fragment reference first, so a
 * second call throws.
 */
package com.yy.a.velrilor.shortvideo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.input.CustomEditText;

public class ShortVideoInputFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; unbind checks it to detect a repeated call.
     */
    private ShortVideoInputFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners after the fragment's fields
     * are nulled.
     */
    private View btnEmoticonView;
    private View btnSendView;
    private View loginClickView;
    private View imeControlView;
    private View emotionControlView;

    public ShortVideoInputFragment_ViewBinding(final ShortVideoInputFragment target, View source) {
        this.target = target;

        // A required lookup: a missing id fails here, with a message naming the field and method.
        View view =
            Utils.findRequiredView(source, R.id.btn_emoticon, "field 'btnEmoticon' and method 'onViewClicked'");
        target.btnEmoticon = Utils.castView(view, R.id.btn_emoticon, "field 'btnEmoticon'", Button.class);
        btnEmoticonView = view;
        // The debouncing listener forwards to the fragment's single click handler, and
        // ButterKnife's base class filters out rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // etInput and flExtra have no click handler, so they are only looked up with their type
        // and assigned.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", CustomEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view =
            Utils.findRequiredView(source, R.id.view_login_click, "field 'viewLoginClick' and method 'onViewClicked'");
        // Assigned as a plain View, so no cast is needed.
        target.viewLoginClick = view;
        loginClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flExtra = Utils.findRequiredViewAsType(source, R.id.fl_extra, "field 'flExtra'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.v_control_ime, "field 'imeControl' and method 'onViewClicked'");
        target.imeControl = view;
        imeControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view =
            Utils.findRequiredView(source, R.id.v_control_emotion, "field 'emotionControl' and method 'onViewClicked'");
        target.emotionControl = view;
        emotionControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShortVideoInputFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields releases the views; any later access through the fragment
        // sees null, which clearInput's check allows for.
        target.btnEmoticon = null;
        target.etInput = null;
        target.btnSend = null;
        target.viewLoginClick = null;
        target.flExtra = null;
        target.imeControl = null;
        target.emotionControl = null;

        // Listeners are detached so the views no longer reach the fragment through target.
        btnEmoticonView.setOnClickListener(null);
        btnEmoticonView = null;
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        loginClickView.setOnClickListener(null);
        loginClickView = null;
        imeControlView.setOnClickListener(null);
        imeControlView = null;
        emotionControlView.setOnClickListener(null);
        emotionControlView = null;
    }
}
