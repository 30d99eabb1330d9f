package com.yy.a.velrilor.widget.singlelive;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yy.a.appmodel.singlelive.model.SingleLiveInfo;
import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.giftsrv.GiftService;
import com.yy.a.velrilor.basesdk.giftsrv.bean.GiftConfig;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift.LiveGiftPanelAudience;

/**
 * A guest's gift panel in the single-live room: the mobile-live room's audience gift panel in a
 * popup, with the gift component's gifts (group 51, as the mobile-live room); a gift chosen is
 * sent to the live's anchor through the gift component, as the mobile-live room sends it.
 */
public class GiftPopup extends PopupWindow implements LiveGiftPanelAudience.GiftSendListener {

    private static final int GIFT_TYPE = 51;

    private final SingleLiveInfo info;
    private final LiveGiftPanelAudience panel;

    public GiftPopup(Activity activity, SingleLiveInfo info) {
        super(new RelativeLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.info = info;
        panel = new LiveGiftPanelAudience((ViewGroup) getContentView());
        panel.setSendListener(this);
        GiftQueryService gifts = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        if (gifts != null) {
            panel.setGiftPackList(gifts.listGifts(GIFT_TYPE));
        }
        if (activity instanceof OnDismissListener) {
            setOnDismissListener((OnDismissListener) activity);
        }
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        panel.show();
    }

    @Override
    public void onGiftSend(int giftId, int count) {
        GiftService service = ComMgrImpl.getInstance().getComponentById(5, GiftService.class);
        if (service != null) {
            service.sendGift(GiftConfig.GiftConfigBuilder.builder().setConfigId(info.anchorUid).setName(info.nick)
                    .setCount(giftId).setLevel(count).setDesc("").setType(GIFT_TYPE).build());
        }
    }

    /** The room is closed: the panel goes with the popup. */
    public void release() {
        panel.hide();
        dismiss();
    }
}
