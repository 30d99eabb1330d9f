/*
 * Gift panel for the anchor, pinned to the bottom of its parent, with two tabs: a received-gift
 * list and a GiftView grid. The constructor inflates and binds the layout, places it hidden one
 * panel-height below the parent's bottom, and opens the receive tab. show makes the panel visible
 * and slides it up by that height, while hide only hides it. Tab clicks reach onClick, which
 * switches the selected label, the visible content and tabIndex. setGifts and setReceiverGifts
 * pass data straight to the two children.
 */
package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.basesdk.giftsrv.GiftInfo;
import com.yy.a.velrilor.basesdk.mobilelive.bean.AnchorReceiverGiftInfo;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.receivergift.MyReceiverGiftList;

import java.util.List;

public class LiveGiftPanelAnchor {

    Context context;
    boolean isShown = false;
    ViewGroup parent;
    View rootView;
    int tabIndex = 0;  //0:接受礼物  1:查看

    /**
     * Message 145 shows the panel, and other codes get the default handling. Built without a
     * Looper argument, it uses the looper of the thread that constructs the panel.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 145) {
                show();
            } else {
                super.handleMessage(msg);
            }
        }
    };

    @BindView(R.id.fl_gift_view)
    FrameLayout flGiftContainer;
    @BindView(R.id.my_receiver_gift_list)
    MyReceiverGiftList mMyReceiverGiftList;
    @BindView(R.id.tv_gift_receive)
    TextView mTvGiftReceive;
    @BindView(R.id.tv_gift)
    TextView mTvGift;

    GiftView giftView;
    /**
     * 260 dp in pixels; both the hidden offset and the slide distance use it, so the panel ends
     * flush with the bottom edge.
     */
    int panelHeight;

    public LiveGiftPanelAnchor(ViewGroup parent) {
        this.parent = parent;
        context = parent.getContext();
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_client_gift_panel_anchor, null);
        ButterKnife.bind(this, rootView);

        panelHeight = DisplayUtils.dip2px(context, 260.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // starts below the parent's bottom edge; show() slides it up
        layoutParams.bottomMargin = -panelHeight;
        parent.addView(rootView, layoutParams);
        rootView.setVisibility(View.GONE);

        // Mode 2 keeps GiftView visible when it is first created, unlike mode 1. The grid itself
        // is built later, when setGifts or showGiftTab first runs.
        giftView = new GiftView(flGiftContainer, 2);
        // Runs after giftView exists, because it calls giftView.setPanelVisible(false), which does
        // nothing while no grid view has been created.
        showReceiveTab();
    }


    public void setReceiverGifts(List<AnchorReceiverGiftInfo>  mGiftInfos){
         mMyReceiverGiftList.setData(mGiftInfos);
    }

    public void setGifts(List<GiftInfo> gifts) {
        giftView.setGifts(gifts);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
        // Animates from 0 each time, so a repeated show starts again from the hidden spot and
        // slides up.
        ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0, -panelHeight).setDuration(100).start();
    }

    public void hide() {
        // The translation is left as it is; the next show restarts the slide from 0.
        rootView.setVisibility(View.GONE);
    }


    @OnClick({R.id.tv_gift, R.id.tv_gift_receive})
    public void onClick(View view) {
        // Ids other than the two tab labels fall through without any effect.
        switch (view.getId()) {
            case R.id.tv_gift:
                showGiftTab();
                break;
            case R.id.tv_gift_receive:
                showReceiveTab();
                break;
        }
    }

    private void showReceiveTab() {
        mTvGiftReceive.setSelected(true);
        mTvGift.setSelected(false);

        mMyReceiverGiftList.setVisibility(View.VISIBLE);
        giftView.setPanelVisible(false);
        tabIndex = 0;
    }

    private void showGiftTab() {
        mTvGiftReceive.setSelected(false);
        mTvGift.setSelected(true);

        mMyReceiverGiftList.setVisibility(View.GONE);
        giftView.setPanelVisible(true);
        tabIndex = 1;
    }

}
