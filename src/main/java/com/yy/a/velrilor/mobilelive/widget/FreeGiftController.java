package com.yy.a.velrilor.mobilelive.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yy.a.velrilor.basesdk.mobilelive.bean.GiftPacket;
import com.yy.a.velrilor.mobilelive.viewmodel.MobileLiveChannelViewModel;
import com.yy.app.velrilor.image.ImageLoader2;

/**
 * The free gift packet over the live: the packet's icon shows in its frame showCount times, each
 * for showTime seconds. A tap takes it (the user's free gifts are read again) and shows the next;
 * after the last one the listener starts the next countdown.
 */
public class FreeGiftController {
    private final Context context;
    private final FrameLayout container;
    private final MobileLiveChannelViewModel viewModel;
    private final FreeGiftListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GiftPacket packet;
    private int remaining;

    public interface FreeGiftListener {
        void updateCountDown();
    }

    public FreeGiftController(Context context, ViewGroup root, FrameLayout container,
                              MobileLiveChannelViewModel viewModel, FreeGiftListener listener) {
        this.context = context;
        this.container = container;
        this.viewModel = viewModel;
        this.listener = listener;
    }

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            container.removeAllViews();
            if (remaining <= 0) {
                packet = null;
                listener.updateCountDown();
                return;
            }
            remaining--;
            ImageView icon = new ImageView(context);
            ImageLoader2.loadGiftImage(context, packet.iconUrl, icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.queryFreeGifts();
                    handler.removeCallbacks(showNext);
                    showNext.run();
                }
            });
            container.addView(icon);
            handler.postDelayed(showNext, packet.showTime * 1000L);
        }
    };

    /** A packet that arrives while one shows is dropped. */
    public void show(GiftPacket packet) {
        if (this.packet != null) {
            return;
        }
        this.packet = packet;
        remaining = packet.showCount;
        showNext.run();
    }

    public void dismiss() {
        handler.removeCallbacks(showNext);
        container.removeAllViews();
        packet = null;
    }
}
