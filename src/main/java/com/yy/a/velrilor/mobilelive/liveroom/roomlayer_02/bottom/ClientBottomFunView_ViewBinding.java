/*
 * Connects ClientBottomFunView to its inflated layout in the ButterKnife style. The constructor
 * looks up each required view by id, stores it in the matching field, and for nine clickable ids
 * installs a debouncing listener that forwards to target.onClick. Those nine views are also kept
 * here so unbind can detach their listeners; unbind nulls every bound field and may run only once.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.bottom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.mobilelive.widget.MobileLiveCountDownView;
import com.yy.a.velrilor.mobilelive.widget.labelView.LabelView;

public class ClientBottomFunView_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind; null here means the bindings are gone.
     */
    private ClientBottomFunView target;
    /**
     * Kept only so unbind can remove the click listeners; the seven views bound without click
     * handling need no such field.
     */
    private View viewImgChat;
    private View viewImgShare;
    private View viewImgGift;
    private View viewImgBeautyTool;
    private View viewImgChangeCameraFront;
    private View viewBtnEmoticon;
    private View viewEdtInput;
    private View viewBtnSend;
    private View viewViewCtrl;

    @UiThread
    public ClientBottomFunView_ViewBinding(final ClientBottomFunView target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.img_chat, "field 'imgChat' and method 'onClick'");
        target.imgChat = Utils.castView(view, R.id.img_chat, "field 'imgChat'", ImageView.class);
        this.viewImgChat = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // reset, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onClick'");
        target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
        this.viewImgShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_gift, "field 'imgGift' and method 'onClick'");
        target.imgGift = Utils.castView(view, R.id.img_gift, "field 'imgGift'", ImageView.class);
        this.viewImgGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_beauty_tool, "field 'imgBeautyTool' and method 'onClick'");
        target.imgBeautyTool = Utils.castView(view, R.id.img_beauty_tool, "field 'imgBeautyTool'", ImageView.class);
        this.viewImgBeautyTool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_change_camera_front, "field 'imgChangeCameraFront' and method 'onClick'");
        target.imgChangeCameraFront = Utils.castView(view, R.id.img_change_camera_front, "field 'imgChangeCameraFront'", ImageView.class);
        this.viewImgChangeCameraFront = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_emoticon, "field 'btnEmotion' and method 'onClick'");
        target.btnEmotion = Utils.castView(view, R.id.btn_emoticon, "field 'btnEmotion'", Button.class);
        this.viewBtnEmoticon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_input, "field 'editText' and method 'onClick'");
        target.editText = Utils.castView(view, R.id.edt_input, "field 'editText'", EditText.class);
        this.viewEdtInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
        this.viewBtnSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_ctrl, "field 'viewCtrl' and method 'onClick'");
        // view_ctrl is declared as a plain View, so it is stored without a cast.
        target.viewCtrl = view;
        this.viewViewCtrl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These seven views have no click handling here; only their fields are set.
        target.viewInput = Utils.findRequiredView(source, R.id.ll_input, "field 'viewInput'");
        target.hotWordsSummary = Utils.findRequiredViewAsType(source, R.id.hot_words_summary, "field 'hotWordsSummary'", LabelView.class);
        target.btnHotWords = Utils.findRequiredViewAsType(source, R.id.btn_hot_words, "field 'btnHotWords'", TextView.class);
        target.mRlBottomContainer = Utils.findRequiredViewAsType(source, R.id.rl_bottom_container, "field 'mRlBottomContainer'", RelativeLayout.class);
        target.mLlLabelView = Utils.findRequiredViewAsType(source, R.id.ll_label_view, "field 'mLlLabelView'", LinearLayout.class);
        target.mHotWordsFrame = Utils.findRequiredViewAsType(source, R.id.hot_words_frame, "field 'mHotWordsFrame'", FrameLayout.class);
        target.mViewCountDown = Utils.findRequiredViewAsType(source, R.id.view_count_down, "field 'mViewCountDown'", MobileLiveCountDownView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClientBottomFunView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that any later call takes the exception path
        // above.
        this.target = null;
        target.imgChat = null;
        target.imgShare = null;
        target.imgGift = null;
        target.imgBeautyTool = null;
        target.imgChangeCameraFront = null;
        target.btnEmotion = null;
        target.editText = null;
        target.btnSend = null;
        target.viewCtrl = null;
        target.viewInput = null;
        target.hotWordsSummary = null;
        target.btnHotWords = null;
        target.mRlBottomContainer = null;
        target.mLlLabelView = null;
        target.mHotWordsFrame = null;
        target.mViewCountDown = null;
        // Detaching the listeners means these views no longer reach target through the anonymous
        // listeners.
        this.viewImgChat.setOnClickListener(null);
        this.viewImgChat = null;
        this.viewImgShare.setOnClickListener(null);
        this.viewImgShare = null;
        this.viewImgGift.setOnClickListener(null);
        this.viewImgGift = null;
        this.viewImgBeautyTool.setOnClickListener(null);
        this.viewImgBeautyTool = null;
        this.viewImgChangeCameraFront.setOnClickListener(null);
        this.viewImgChangeCameraFront = null;
        this.viewBtnEmoticon.setOnClickListener(null);
        this.viewBtnEmoticon = null;
        this.viewEdtInput.setOnClickListener(null);
        this.viewEdtInput = null;
        this.viewBtnSend.setOnClickListener(null);
        this.viewBtnSend = null;
        this.viewViewCtrl.setOnClickListener(null);
        this.viewViewCtrl = null;
    }
}
