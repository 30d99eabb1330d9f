package com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.a.velrilor.R;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.bottom.ClientBottomFunView;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.liveinfo.MobileLiveInfoContainer;
import com.yy.a.velrilor.mobilelive.praise.widget.BubblingAnimView;
import com.yy.a.velrilor.widget.gift.GiftComboButton;

/**
 * Binds the room layer's views; the combo button and the root view (tap to praise) go to onClick.
 */
public class MobileLiveRoomLayer_02_ViewBinding implements Unbinder {
    private MobileLiveRoomLayer_02 target;
    private View comboView;
    private View rootView;

    public MobileLiveRoomLayer_02_ViewBinding(final MobileLiveRoomLayer_02 target, View source) {
        this.target = target;
        target.rlMobileLiveInfoContainer = Utils.findRequiredViewAsType(source, R.id.rl_mobile_live_info_container, "field 'rlMobileLiveInfoContainer'", MobileLiveInfoContainer.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", ClientBottomFunView.class);
        comboView = Utils.findRequiredView(source, R.id.mobile_live_send_combo_gift_button, "field 'giftComboButton' and method 'onClick'");
        target.giftComboButton = Utils.castView(comboView, R.id.mobile_live_send_combo_gift_button, "field 'giftComboButton'", GiftComboButton.class);
        target.tvNetTips = Utils.findRequiredViewAsType(source, R.id.tv_net_tips, "field 'tvNetTips'", TextView.class);
        target.bubblingAnimView = Utils.findRequiredViewAsType(source, R.id.bubbling_anim_view, "field 'bubblingAnimView'", BubblingAnimView.class);
        target.mFlMobileLiveFreeGift = Utils.findRequiredViewAsType(source, R.id.fl_mobile_live_free_gift, "field 'mFlMobileLiveFreeGift'", FrameLayout.class);
        rootView = Utils.findRequiredView(source, R.id.root_view, "method 'onClick'");
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        };
        comboView.setOnClickListener(click);
        rootView.setOnClickListener(click);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLiveRoomLayer_02 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rlMobileLiveInfoContainer = null;
        target.bottomView = null;
        target.giftComboButton = null;
        target.tvNetTips = null;
        target.bubblingAnimView = null;
        target.mFlMobileLiveFreeGift = null;
        comboView.setOnClickListener(null);
        comboView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}
