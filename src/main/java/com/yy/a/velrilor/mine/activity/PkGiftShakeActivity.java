/*
 * Shows the user's shake-gift totals: a PK value, a coin count with a rebate tip, a live value and
 * a VIP duration. In onCreate it looks up the PK live and gift services and registers a listener
 * that fills the text views when a ShakeGift arrives. The listener reaches the activity only
 * through a weak reference and skips destroyed instances. The single button enters a channel taken
 * from the first live entry when one exists.
 */
package com.yy.a.velrilor.mine.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.yy.velrilor.R;
import com.yy.a.velrilor.base.BaseFragmentActivity;
import com.yy.a.velrilor.basesdk.commbean.LiveBean;
import com.yy.app.velrilor.basesdk.pk.bean.ShakeGift;
import com.yy.a.velrilor.basesdk.pk.gift.PkGiftService;
import com.yy.a.velrilor.channel.ChannelNavigator;
import com.yy.a.velrilor.commgr.ComMgrImpl;
import com.yy.a.velrilor.frameworks.callback.ErrorAwareCallback;
import com.yy.app.velrilor.pk.live.PkLiveService;

public class PkGiftShakeActivity extends BaseFragmentActivity {

    private TextView myGiftView;

    private TextView ybCountView;

    private TextView liveValueView;

    private TextView vipValueView;

    private TextView ybTipsView;

    private PkLiveService liveChannelManager;

    private PkGiftService giftService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_gift_shake);
        myGiftView = findViewById(R.id.tv_my_gift_value);
        ybCountView = findViewById(R.id.tv_yb_count);
        liveValueView = findViewById(R.id.tv_live_value);
        vipValueView = findViewById(R.id.tv_vip_value);
        ybTipsView = findViewById(R.id.tv_yb_tips);
        // The tip starts formatted with 0.00 until the first ShakeGift replaces it using the real
        // rebate.
        ybTipsView.setText(String.format(getResources().getString(R.string.shake_yb_tips), 0.00));
        findViewById(R.id.btn_goto_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These defaults are used when the live service is missing or has no first live
                // entry.
                long sid = 80009;
                long live_id = 0;
                if (liveChannelManager != null) {
                    LiveBean liveItem = liveChannelManager.getFirstLive();
                    if (liveItem != null) {
                        // The channel id comes from the entry's tid and the sub-channel id from
                        // its ssid.
                        sid = liveItem.tid;
                        live_id = liveItem.ssid;
                    }
                }
                ChannelNavigator.enterChannel(getHostActivity(), sid, live_id, "enter_pk_channel_from_shake_view");
            }
        });
        getSupportActionBar().setTitle(R.string.shake);
        // This runs after the click listener is set, but clicks can only arrive later, so
        // liveChannelManager is assigned by the time the handler reads it.
        setupActionBar();
    }

    private void setupActionBar() {
        liveChannelManager = ComMgrImpl.getInstance().getComponentById(100, PkLiveService.class);
        giftService = ComMgrImpl.getInstance().getComponentById(100, PkGiftService.class);
        // The activity is wrapped in a WeakReference so the registered callback does not hold it
        // strongly and keep it in memory.
        giftService.addShakeGiftListener(shakeGiftListener(new WeakReference<PkGiftShakeActivity>(this)));
    }

    /**
     * Static, so the anonymous callback holds no hidden reference to an outer activity; the weak
     * reference is its only link.
     */
    private static ErrorAwareCallback<ShakeGift> shakeGiftListener(final WeakReference<PkGiftShakeActivity> ref) {
        return new ErrorAwareCallback<ShakeGift>() {

            @Override
            public void onSuccess(ShakeGift entity) {
                Log.d("PkGiftShakeActivity", entity.toString());
                PkGiftShakeActivity activity = ref.get();
                // The callback can fire after the activity is gone, so it does nothing if the
                // reference was cleared or the activity is destroyed.
                if (activity != null && !activity.isDestroyed()) {
                    activity.showGift(entity);
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        };
    }

    /**
     * Every field is written from one ShakeGift; the live-value view shows vipScore and the VIP
     * view shows purpleDelTime followed by a day suffix.
     */
    private void showGift(final ShakeGift gift) {
        myGiftView.setText(gift.pkGift + " PK值");
        ybCountView.setText(String.valueOf(gift.yCoinTotal));
        ybTipsView.setText(String.format(getResources().getString(R.string.shake_yb_tips), gift.yCoinRebate));
        liveValueView.setText(String.valueOf(gift.vipScore));
        vipValueView.setText(String.valueOf(gift.purpleDelTime) + "天");
    }

}
