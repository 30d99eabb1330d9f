package com.yy.a.velrilor.widget.singlelive;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yy.a.velrilor.basesdk.giftsrv.GiftQueryService;
import com.yy.a.velrilor.basesdk.mobilelive.event.GiftReceiveEvent;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.mobilelive.liveroom.roomlayer_02.gift.LiveGiftPanelAnchor;
import com.yy.app.velrilor.basesdk.event.EventBus;

import io.reactivex.disposables.Disposable;

/**
 * The anchor's received-gift tips in the single-live room: the mobile-live room's anchor gift
 * panel in a popup over the room (the gift component's gifts, group 51, as the mobile-live room),
 * its received list kept from the live's GiftReceiveEvents.
 */
public class TipsPopup extends PopupWindow {

    private final Activity activity;
    private final LiveGiftPanelAnchor panel;
    private Disposable received;

    public TipsPopup(Context context) {
        super(new RelativeLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        activity = (Activity) context;
        panel = new LiveGiftPanelAnchor((ViewGroup) getContentView());
        GiftQueryService gifts = ComMgrImpl.getInstance().getComponentById(5, GiftQueryService.class);
        if (gifts != null) {
            panel.setGifts(gifts.listGifts(51));
        }
        EventBus events = ComMgrImpl.getInstance().getComponentById(3, EventBus.class);
        if (events != null) {
            received = events.subscribe(GiftReceiveEvent.class,
                    event -> getContentView().post(() -> panel.setReceiverGifts(event.getGiftReceive())), true);
        }
        if (activity instanceof OnDismissListener) {
            setOnDismissListener((OnDismissListener) activity);
        }
    }

    public void show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        panel.show();
    }

    /** The room is closed: stops hearing received gifts and goes. */
    public void release() {
        if (received != null) {
            received.dispose();
            received = null;
        }
        dismiss();
    }
}
