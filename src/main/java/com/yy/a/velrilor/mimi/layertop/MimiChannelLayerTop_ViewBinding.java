package com.yy.a.velrilor.mimi.layertop;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.velrilor.R;
import com.yy.velrilor.channel.channelpk.widget.LiveRoomActivityFloatingView;
import com.yy.a.velrilor.channel.widget.ActWebPopWindow;
import com.yy.a.velrilor.mimi.bannerview.MimiSyncBannerView;
import com.yy.app.velrilor.mimi.gift.MimiFastGiftView;
import com.yy.a.velrilor.svga.widget.MimiSvgaContainer;
import com.yy.a.velrilor.widget.gift.GiftComboButton;

/**
 * Binds the layer's views of fragment_mimi_channel_layer_top and routes the seven clickable ones
 * (the comment button has no field) to onViewClicked. unbind may run only once.
 */
public class MimiChannelLayerTop_ViewBinding implements Unbinder {
    private MimiChannelLayerTop target;
    private View view_btn_gift;
    private View view_mimi_send_combo_gift_button;
    private View view_mimi_sync_banner;
    private View view_btn_game;
    private View view_btn_act;
    private View view_view_ime_control;
    private View view_btn_comment;

    @UiThread
    public MimiChannelLayerTop_ViewBinding(final MimiChannelLayerTop target, View source) {
        this.target = target;

        View view;
        target.activityFloatingView = Utils.findRequiredViewAsType(source, R.id.mimi_activity_floating_view, "field 'activityFloatingView'", LiveRoomActivityFloatingView.class);
        view = Utils.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onViewClicked'");
        target.btnGift = Utils.castView(view, R.id.btn_gift, "field 'btnGift'", ImageView.class);
        view_btn_gift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.giftBannerArea = Utils.findRequiredViewAsType(source, R.id.mimi_gift_banner_container, "field 'giftBannerArea'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.mimi_send_combo_gift_button, "field 'giftComboButton' and method 'onViewClicked'");
        target.giftComboButton = Utils.castView(view, R.id.mimi_send_combo_gift_button, "field 'giftComboButton'", GiftComboButton.class);
        view_mimi_send_combo_gift_button = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.giftPanelArea = Utils.findRequiredViewAsType(source, R.id.mimi_gift_panel_container, "field 'giftPanelArea'", ViewGroup.class);
        target.mMimiSvgaContainer = Utils.findRequiredViewAsType(source, R.id.mimi_svga_container, "field 'mMimiSvgaContainer'", MimiSvgaContainer.class);
        target.mimiFastGiftView = Utils.findRequiredViewAsType(source, R.id.mimi_fast_gift_view, "field 'mimiFastGiftView'", MimiFastGiftView.class);
        view = Utils.findRequiredView(source, R.id.mimi_sync_banner, "field 'syncBannerView' and method 'onViewClicked'");
        target.syncBannerView = Utils.castView(view, R.id.mimi_sync_banner, "field 'syncBannerView'", MimiSyncBannerView.class);
        view_mimi_sync_banner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_game, "field 'imgBtnGame' and method 'onViewClicked'");
        target.imgBtnGame = Utils.castView(view, R.id.btn_game, "field 'imgBtnGame'", ImageView.class);
        view_btn_game = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_act, "field 'imgAct' and method 'onViewClicked'");
        target.imgAct = Utils.castView(view, R.id.btn_act, "field 'imgAct'", ImageView.class);
        view_btn_act = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.webPopWindow = Utils.findRequiredViewAsType(source, R.id.act_web_popwindow, "field 'webPopWindow'", ActWebPopWindow.class);
        target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.rl_web_view_container, "field 'mWebViewContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.view_ime_control, "field 'imeCtrl' and method 'onViewClicked'");
        target.imeCtrl = Utils.castView(view, R.id.view_ime_control, "field 'imeCtrl'", View.class);
        view_view_ime_control = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_comment, "method 'onViewClicked'");
        view_btn_comment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MimiChannelLayerTop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.activityFloatingView = null;
        target.btnGift = null;
        target.giftBannerArea = null;
        target.giftComboButton = null;
        target.giftPanelArea = null;
        target.mMimiSvgaContainer = null;
        target.mimiFastGiftView = null;
        target.syncBannerView = null;
        target.imgBtnGame = null;
        target.imgAct = null;
        target.webPopWindow = null;
        target.mWebViewContainer = null;
        target.imeCtrl = null;

        view_btn_gift.setOnClickListener(null);
        view_btn_gift = null;
        view_mimi_send_combo_gift_button.setOnClickListener(null);
        view_mimi_send_combo_gift_button = null;
        view_mimi_sync_banner.setOnClickListener(null);
        view_mimi_sync_banner = null;
        view_btn_game.setOnClickListener(null);
        view_btn_game = null;
        view_btn_act.setOnClickListener(null);
        view_btn_act = null;
        view_view_ime_control.setOnClickListener(null);
        view_view_ime_control = null;
        view_btn_comment.setOnClickListener(null);
        view_btn_comment = null;
    }
}
