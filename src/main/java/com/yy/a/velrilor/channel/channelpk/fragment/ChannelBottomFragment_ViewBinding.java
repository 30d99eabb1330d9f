/*
 * Binds the fragment's views by id and routes their clicks to its onClick. The constructor looks
 * up each required view, casts it to its field type and stores it in the target. It also keeps the
 * clickable views so unbind can detach their listeners. unbind clears the target's fields and
 * those listeners, and a second call throws.
 */
package com.yy.a.velrilor.channel.channelpk.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.velrilor.channel.channelpk.widget.DragonBallCountView;

public class ChannelBottomFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private ChannelBottomFragment target;

    /**
     * These references are held only so unbind can remove the click listeners.
     */
    private View viewBtnAct;
    private View viewBtnGame;
    private View viewBtnComment;
    private View viewDragonBallCount;
    private View viewBtnGift;

    @UiThread
    public ChannelBottomFragment_ViewBinding(final ChannelBottomFragment target, View source) {
        this.target = target;

        View view;
        target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom_view, "field 'clBottom'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_act, "field 'imgAct' and method 'onClick'");
        target.imgAct = Utils.castView(view, R.id.btn_act, "field 'imgAct'", ImageView.class);
        viewBtnAct = view;
        // ButterKnife's DebouncingOnClickListener drops clicks that arrive right after one it has
        // just handled, then hands each accepted click to the shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_game, "field 'imgBtnGame' and method 'onClick'");
        target.imgBtnGame = Utils.castView(view, R.id.btn_game, "field 'imgBtnGame'", ImageView.class);
        viewBtnGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onClick'");
        target.btnGift = Utils.castView(view, R.id.btn_gift, "field 'btnGift'", ImageView.class);
        viewBtnGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.dragon_ball_count, "field 'dragonBallCountView' and method 'onClick'");
        target.dragonBallCountView = Utils.castView(view, R.id.dragon_ball_count, "field 'dragonBallCountView'", DragonBallCountView.class);
        viewDragonBallCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The comment button is looked up only for its click listener; no field on the fragment
        // receives it.
        view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onClick'");
        viewBtnComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChannelBottomFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the target counts as unbound even if a later step throws.
        this.target = null;

        // Nulls the bound view fields so the fragment holds no views after unbind.
        target.clBottom = null;
        target.imgAct = null;
        target.imgBtnGame = null;
        target.btnGift = null;
        target.dragonBallCountView = null;

        // Removing the listeners stops these views from calling back into the fragment.
        viewBtnAct.setOnClickListener(null);
        viewBtnAct = null;
        viewBtnGame.setOnClickListener(null);
        viewBtnGame = null;
        viewBtnGift.setOnClickListener(null);
        viewBtnGift = null;
        viewDragonBallCount.setOnClickListener(null);
        viewDragonBallCount = null;
        viewBtnComment.setOnClickListener(null);
        viewBtnComment = null;
    }
}
